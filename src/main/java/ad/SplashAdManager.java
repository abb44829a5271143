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
 * Shared splash manager, created on first getInstance call. It holds the label, the ad and the
 * ecpm info that the listeners read.
 */
public final class SplashAdManager {
    public static SplashAdManager instance;
    public MediationAdEcpmInfo ecpmInfo;
    public String label;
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
     * str is the code id used for the request, while the events always log "104144478". i and i2
     * are the accepted image width and height. The label is reset on every load.
     */
    public final void loadSplashAd(Activity activity, String str, int i, int i2, FrameLayout frameLayout, SplashCallback splashCallback) {
        this.label = "冷启动";
        SplashRequestInfo splashRequestInfo = new SplashRequestInfo();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(str).setImageAcceptedSize(i, i2).setMediationAdSlot(new MediationAdSlot.Builder().setMediationSplashRequestInfo(splashRequestInfo).build()).build();
        AdEventLogger.trackEvent("dx_ad_request", "104144478", AdType.splash);
        // load timeout of 3500 ms
        adNative.loadSplashAd(adSlot, new SplashLoadListener(this, frameLayout, splashCallback), 3500);
    }
}
