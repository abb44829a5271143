package ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.dorlarex.wz.thinkevent.AdType;
import com.dorlarex.wz.ui.viewmodels.UserViewModel;

import analytics.AdEventLogger;

/**
 * Shared splash manager, created on first getInstance call. It holds the scene, the ad and the
 * ecpm info that the listeners read.
 */
public final class SplashAdManager {
    public static SplashAdManager instance;
    public MediationAdEcpmInfo ecpmInfo;
    public String scene;
    public CSJSplashAd splashAd;
    public UserViewModel userViewModel;

    public interface SplashCallback {
        void finish();

        void onLoaded();
    }

    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    /**
     * codeId is the code id used for the request, while the events always log "104144478". width
     * and height are the accepted image size. The scene is reset on every load.
     */
    public final void loadSplashAd(Activity activity, String codeId, int width, int height, FrameLayout frameLayout, SplashCallback splashCallback) {
        this.scene = "冷启动";
        SplashRequestInfo splashRequestInfo = new SplashRequestInfo();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(width, height).setMediationAdSlot(new MediationAdSlot.Builder().setMediationSplashRequestInfo(splashRequestInfo).build()).build();
        AdEventLogger.trackEvent("dx_ad_request", "104144478", AdType.splash);
        // load timeout of 3500 ms
        adNative.loadSplashAd(adSlot, new SplashLoadListener(this, frameLayout, splashCallback), 3500);
    }
}
