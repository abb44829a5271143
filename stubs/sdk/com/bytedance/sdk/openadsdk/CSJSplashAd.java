// Stand-in for the ad SDK (served by no registry).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/** A splash ad: its view reports show once on screen, and a tap on it closes the ad. */
public final class CSJSplashAd {
    private final MediationBaseManager mediationManager = new MediationBaseManager(StandInSettings.ecpmInfo());
    private final View splashView;
    private SplashAdListener listener;

    CSJSplashAd(Context context) {
        splashView = TTAdSdk.plainView(context, 0xFF1565C0, "Splash ad - tap to close", () -> {
            if (listener != null) listener.onSplashAdShow(this);
        });
        // onSplashAdClick is never called here; in the SDK a tap reports a click, and skipping or
        // the countdown closes the ad.
        splashView.setOnClickListener(v -> {
            if (listener != null) listener.onSplashAdClose(this, 1);
        });
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return splashView;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
