/*
 * Plain stand-in for a third-party ad SDK that is not part of this build.
 * It keeps the calls the app makes compiling and does nothing: no ad is loaded or shown.
 */
package com.xifs;

import android.content.Context;

public class XProxyAdInMgr {

    public static void load(Context context, String placement, Object listener) {
    }

    public static void showAsync(Context context, String placement, Object listener) {
    }
}
