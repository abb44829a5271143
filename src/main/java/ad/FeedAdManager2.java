/*
 * Keeps one lazily created shared instance that renders express feed ads into a FrameLayout and
 * holds the ecpm info recorded when an ad shows. renderExpressAd returns quietly on any null
 * argument or on a non-express ad. Otherwise it attaches a FeedExpressListener that carries the
 * variant and container, and only then calls render, so callbacks find their listener.
 */
package ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.dorlarex.wz.ui.viewmodels.UserViewModel;

public final class FeedAdManager2 {
    @SuppressLint("StaticFieldLeak")
    public static FeedAdManager2 instance;
    /**
     * Written by FeedExpressListener.onAdShow and replaced on each show.
     */
    public MediationAdEcpmInfo ecpmInfo;
    /**
     * Must be set before any ad shows, because onAdShow calls it without a null check.
     */
    public UserViewModel userViewModel;

    public static FeedAdManager2 getInstance() {
        if (instance == null) {
            instance = new FeedAdManager2();
        }
        return instance;
    }

    public final void renderExpressAd(Activity activity, FrameLayout frameLayout, TTFeedAd ad, int i) {
        if (activity == null || frameLayout == null || ad == null) {
            return;
        }
        MediationNativeManager mediationManager = ad.getMediationManager();
        if (mediationManager == null || !mediationManager.isExpress()) {
            return;
        }
        ad.setExpressRenderListener(new FeedExpressListener(this, ad, i, frameLayout));
        ad.render();
    }
}
