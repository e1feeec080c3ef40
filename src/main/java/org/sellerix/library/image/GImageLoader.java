/*
 * Exposes a static init entry point that receives the Application instance.
 */
package org.sellerix.library.image;

import android.app.Application;

public class GImageLoader {

    public static void init(Application context) {
    }

}
