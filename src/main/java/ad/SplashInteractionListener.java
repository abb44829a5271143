/*
 * Handles click, show and close events for a rendered splash ad, and is attached by
 * SplashLoadListener once rendering succeeds. On show it stores the ecpm info on the shared
 * SplashAdManager, logs a show event with the manager's scene and reports the ecpm. On close it
 * finishes the callback, logs a close event from that stored info, and destroys the mediation
 * manager of the ad the manager holds.
 */
package ad;

import com.airbnb.lottie.CommonUtils;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.dorlarex.wz.thinkevent.AdType;

import analytics.AdEventLogger;

public final class SplashInteractionListener implements CSJSplashAd.SplashAdListener {
    public final SplashAdManager manager;
    public final SplashAdManager.SplashCallback callback;

    public SplashInteractionListener(SplashAdManager splashAdManager, SplashAdManager.SplashCallback splashCallback) {
        this.manager = splashAdManager;
        this.callback = splashCallback;
    }

    @Override
    public final void onSplashAdClick(CSJSplashAd ad) {
        CommonUtils.log("onSplashAdClick");
    }

    @Override
    public final void onSplashAdClose(CSJSplashAd ad, int closeType) {
        CommonUtils.log("onSplashAdClose");
        // The callback is finished before logging and cleanup, so the caller can move on even if
        // the steps below do nothing.
        this.callback.finish();
        MediationAdEcpmInfo mediationAdEcpmInfo = this.manager.ecpmInfo;
        // The close event is skipped when no ecpm info has been stored on the manager.
        if (mediationAdEcpmInfo != null) {
            AdEventLogger.trackAdEvent("dx_ad_close", "104144478", AdType.splash, mediationAdEcpmInfo.getEcpm(), this.manager.ecpmInfo.getSdkName(), this.manager.ecpmInfo.getSlotId(), this.manager.ecpmInfo.getRequestId(), this.manager.scene);
        }
        // Uses the ad saved by onSplashRenderSuccess rather than the ad passed in.
        CSJSplashAd currentAd = this.manager.splashAd;
        if (currentAd != null && currentAd.getMediationManager() != null) {
            currentAd.getMediationManager().destroy();
        }
    }

    @Override
    public final void onSplashAdShow(CSJSplashAd ad) {
        MediationAdEcpmInfo mediationAdEcpmInfo;
        CommonUtils.log("onSplashAdShow");
        MediationBaseManager mediationManager = ad.getMediationManager();
        if (mediationManager != null) {
            mediationAdEcpmInfo = mediationManager.getShowEcpm();
        } else {
            // Falls back to an empty info object so the logging and reporting below still run.
            mediationAdEcpmInfo = new MediationAdEcpmInfo();
        }
        this.manager.ecpmInfo = mediationAdEcpmInfo;
        AdEventLogger.trackAdEvent("dx_ad_show", "104144478", AdType.splash, mediationAdEcpmInfo.getEcpm(), this.manager.ecpmInfo.getSdkName(), this.manager.ecpmInfo.getSlotId(), this.manager.ecpmInfo.getRequestId(), this.manager.scene);
        // userViewModel on the manager must be set beforehand, because it is called without a null
        // check.
        this.manager.userViewModel.reportEcpm(this.manager.ecpmInfo.getSdkName(), "104144478", this.manager.ecpmInfo.getEcpm(), AdType.splash.value);
    }
}
