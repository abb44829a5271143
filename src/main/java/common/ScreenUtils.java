/*
 * Reads the height anew from App.sContext's display metrics each call; nothing is cached.
 */
package common;

import com.dorlarex.wz.App;

/**
 * Screen sizes in pixels.
 */
public final class ScreenUtils {
    public static int getScreenHeight() {
        return App.sContext.getResources().getDisplayMetrics().heightPixels;
    }
}
