/*
 * Fixes BaseFragment's binding type to a ViewDataBinding and adds no members.
 */
package org.sellerix.app.view.fragment;

import android.databinding.ViewDataBinding;

import org.sellerix.library.base.BaseFragment;

public abstract class GBaseFragment<T extends ViewDataBinding> extends BaseFragment<T> {
}
