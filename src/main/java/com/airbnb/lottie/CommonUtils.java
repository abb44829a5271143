/*
 * Static helpers: debug logging under one tag, a RootBeer root check on the application context,
 * and a list view of a string array.
 */
package com.airbnb.lottie;

import android.util.Log;

import com.dorlarex.wz.App;
import com.scottyab.rootbeer.RootBeer;

import java.util.Arrays;
import java.util.List;

/**
 * Small shared helpers: the app's debug log, the root check and an array as a list.
 */
public final class CommonUtils {
    private static final String TAG = "wz";

    public static void log(String msg) {
        // String.valueOf logs a null message as the text null instead of passing null to Log.d.
        Log.d(TAG, String.valueOf(msg));
    }

    /** True when RootBeer finds signs of a rooted device. */
    public static boolean isRooted() {
        // Reads App.sContext, so it works only after App.onCreate has set it.
        return new RootBeer(App.sContext).isRooted();
    }

    public static List<String> asList(String[] array) {
        // The list is backed by the array: writes pass through, and add or remove throw.
        return Arrays.asList(array);
    }
}
