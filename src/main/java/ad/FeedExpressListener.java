/*
 * Handles express feed ad render and show callbacks from the SDK. When rendering succeeds, it
 * moves the ad view into the container given to renderExpressAd and makes the container visible.
 * When the ad shows, it stores the shown ecpm on the shared manager, logs a show event, reports
 * the ecpm through the manager's view model, and saves the ecpm divided by 100 as the last feed
 * ecpm. A render failure stores a fixed 10.0f in that slot instead.
 */
package ad;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.airbnb.lottie.CommonUtils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.dorlarex.wz.thinkevent.AdType;
import com.dorlarex.wz.utils.SpUtils;

import analytics.AdEventLogger;

public final class FeedExpressListener implements MediationExpressRenderListener {
    public final FeedAdManager2 feedManager;
    public final TTFeedAd feedAd;
    /**
     * Picks the code id used in events: 1 selects the first id, and any other value selects the
     * second.
     */
    public final int variant;
    public final ViewGroup container;

    public FeedExpressListener(FeedAdManager2 manager, TTFeedAd ad, int variant, FrameLayout container) {
        this.feedManager = manager;
        this.feedAd = ad;
        this.variant = variant;
        this.container = container;
    }

    @Override
    public final void onAdClick() {
        CommonUtils.log("feed express click");
    }

    @Override
    public final void onAdShow() {
        MediationAdEcpmInfo mediationAdEcpmInfo;
        CommonUtils.log("feed express show");
        // Without a mediation manager, an empty MediationAdEcpmInfo is used, so the getters below
        // always have an object to read.
        MediationBaseManager mediationManager = this.feedAd.getMediationManager();
        if (mediationManager != null) {
            mediationAdEcpmInfo = mediationManager.getShowEcpm();
        } else {
            mediationAdEcpmInfo = new MediationAdEcpmInfo();
        }
        this.feedManager.ecpmInfo = mediationAdEcpmInfo;
        // The same code id goes to both the analytics event and the ecpm report, so the two stay
        // consistent.
        String codeId = this.variant == 1 ? "104144381" : "104145137";
        AdEventLogger.trackAdEvent("dx_ad_show", codeId, AdType.nativeAd, mediationAdEcpmInfo.getEcpm(), this.feedManager.ecpmInfo.getSdkName(), this.feedManager.ecpmInfo.getSlotId(), this.feedManager.ecpmInfo.getRequestId(), "");
        this.feedManager.userViewModel.reportEcpm(this.feedManager.ecpmInfo.getSdkName(), codeId, this.feedManager.ecpmInfo.getEcpm(), AdType.nativeAd.value);
        // The shown ecpm is fetched again, separately from the one above, so that an empty ecpm
        // string leaves the stored value untouched.
        MediationBaseManager showManager = this.feedAd.getMediationManager();
        if (showManager != null) {
            MediationAdEcpmInfo showEcpm = showManager.getShowEcpm();
            if (showEcpm != null) {
                String ecpm = showEcpm.getEcpm();
                if (!TextUtils.isEmpty(ecpm)) {
                    // The stored value is the ecpm string divided by 100; for example "250" is
                    // stored as 2.5f.
                    SpUtils.putFloat("sp_last_feed_ecpm", Float.parseFloat(ecpm) / 100.0f);
                }
            }
        }
    }

    @Override
    public final void onRenderFail(View view, String errMsg, int errCode) {
        // Overwrites any earlier stored ecpm with 10.0f whenever rendering fails.
        SpUtils.putFloat("sp_last_feed_ecpm", 10.0f);
        CommonUtils.log("feed express render fail, errCode: " + errCode + ", errMsg: " + errMsg);
    }

    @Override
    public final void onRenderSuccess(View view, float width, float height, boolean isExpress) {
        CommonUtils.log("feed express render success");
        View adView = this.feedAd.getAdView();
        // Wrap-content params let the view take the size the express render produced.
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A View can have only one parent, and addView would throw if the ad view were still
        // attached elsewhere.
        ViewParent parent = adView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }
        // Clears any earlier ad so the container holds exactly this one view.
        this.container.removeAllViews();
        this.container.addView(adView);
        this.container.setVisibility(View.VISIBLE);
    }
}
