// Stand-in for the ad SDK (served by no registry).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

/** An express feed ad: render() builds its view and hands it to the render listener. */
public final class TTFeedAd {
    private final Context context;
    private final MediationNativeManager mediationManager = new MediationNativeManager(StandInSettings.ecpmInfo(), true);
    private final int imageMode = StandInSettings.imageMode;
    private MediationExpressRenderListener listener;
    private View adView;

    TTFeedAd(Context context) {
        this.context = context;
    }

    public MediationNativeManager getMediationManager() {
        return mediationManager;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.listener = listener;
    }

    public void render() {
        MediationExpressRenderListener l = listener;
        CSJAdError error = StandInSettings.failure(null);
        if (error != null) {
            TTAdSdk.post(() -> l.onRenderFail(null, error.getMsg(), error.getCode()));
            return;
        }
        adView = TTAdSdk.plainView(context, 0xFFE65100, "Feed ad", l::onAdShow);
        adView.setOnClickListener(v -> l.onAdClick());
        View view = adView;
        // -1 x -2: as wide as the container, as tall as its content.
        TTAdSdk.post(() -> l.onRenderSuccess(view, -1f, -2f, true));
    }

    public View getAdView() {
        return adView;
    }

    public int getImageMode() {
        return imageMode;
    }

    /** Takes the view off the screen and releases the ad. */
    public void destroy() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
        mediationManager.destroy();
    }
}
