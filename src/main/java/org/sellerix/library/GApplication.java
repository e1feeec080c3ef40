/*
 * Application subclass that initialises PreferencesUtils with the application itself once the
 * process's application object is created.
 */
package org.sellerix.library;

import android.support.multidex.MultiDexApplication;

import org.sellerix.library.utils.PreferencesUtils;

public class GApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferencesUtils.init(this);
    }
}
