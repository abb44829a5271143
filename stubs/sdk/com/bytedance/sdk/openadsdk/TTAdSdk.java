// Stand-in for the ad SDK (served by no registry).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Entry point: init once where the app starts its SDKs; loads fail before that. */
public final class TTAdSdk {
    static boolean initialised;

    /**
     * Only sets the flag that loads check and takes no config; the SDK's init takes a TTAdConfig
     * carrying the app id.
     */
    public static void init(Context context) {
        initialised = true;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    /** Callbacks reach the app on the main looper. */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** An ad's creative: a coloured panel with a line of text, which reports when it is on screen. */
    static FrameLayout plainView(Context context, int colour, String text, Runnable onShown) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(colour);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(0xFFFFFFFF);
        label.setPadding(48, 48, 48, 48);
        view.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    post(onShown);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
