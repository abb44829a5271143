/*
 * Receives splash load and render results and passes them to the caller's SplashCallback. A load
 * failure or render failure calls finish, while a successful load calls onLoaded. A successful
 * render stores the ad on the manager, attaches a SplashInteractionListener, and moves the splash
 * view into the container. Load events are logged under a fixed code id, and a render failure is
 * only written to the log.
 */
package ad;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.airbnb.lottie.CommonUtils;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.dorlarex.wz.thinkevent.AdType;

import analytics.AdEventLogger;

public final class SplashLoadListener implements TTAdNative.CSJSplashAdListener {
    public final SplashAdManager splashManager;
    public final SplashAdManager.SplashCallback callback;
    public final ViewGroup container;

    public SplashLoadListener(SplashAdManager splashAdManager, FrameLayout frameLayout, SplashAdManager.SplashCallback splashCallback) {
        this.splashManager = splashAdManager;
        this.container = frameLayout;
        this.callback = splashCallback;
    }

    @Override
    public final void onSplashLoadFail(CSJAdError error) {
        CommonUtils.log("onSplashLoadFail" + error.getMsg() + " code = " + error.getCode());
        // The callback may be null, so each use is guarded.
        if (this.callback != null) {
            this.callback.finish();
        }
        // Passes the SDK's message and code so failures can be grouped by cause.
        AdEventLogger.trackLoadFail("104144478", AdType.splash, error.getMsg(), error.getCode());
    }

    @Override
    public final void onSplashLoadSuccess(CSJSplashAd ad) {
        CommonUtils.log("onSplashLoadSuccess");
        if (this.callback != null) {
            // onLoaded runs before rendering, so the splash view isn't in the container yet at
            // this point.
            this.callback.onLoaded();
        }
        AdEventLogger.trackEvent("dx_ad_cached", "104144478", AdType.splash);
    }

    @Override
    public final void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
        CommonUtils.log("onSplashRenderFail" + error.getMsg());
        // No analytics event is logged for a render failure.
        if (this.callback != null) {
            this.callback.finish();
        }
    }

    @Override
    public final void onSplashRenderSuccess(CSJSplashAd ad) {
        CommonUtils.log("onSplashRenderSuccess");
        // Stored before the container check, so the close listener can later destroy this ad's
        // mediation manager.
        this.splashManager.splashAd = ad;
        // With a null container, no interaction listener is attached and the view is never shown.
        if (this.container != null) {
            ad.setSplashAdListener(new SplashInteractionListener(this.splashManager, this.callback));
            View splashView = ad.getSplashView();
            // Detaching from any earlier parent avoids an exception from addView.
            ViewParent parent = splashView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(splashView);
            }
            this.container.removeAllViews();
            this.container.addView(splashView);
        }
    }
}
