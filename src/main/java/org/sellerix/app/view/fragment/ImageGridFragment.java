package org.sellerix.app.view.fragment;

import android.support.v4.app.Fragment;

/** PLACEHOLDER (lead): replaced by the issue that makes this screen work. */
public class ImageGridFragment extends Fragment {
}
