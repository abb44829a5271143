/*
 * Keeps at most one preloaded feed ad. getFeedAd takes whatever ad is ready and empties the slot.
 * Unless a load is already running, it then starts a new load whose callback refills the slot. The
 * result therefore lags one call behind: the first call returns null, and only a later call gets
 * the ad that an earlier call loaded.
 */
package ad;

import android.app.Activity;

import com.airbnb.lottie.CommonUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.List;

/**
 * Keeps one loaded feed ad ready for the chat rows and the ad popups.
 */
public final class FeedAdManager {
    public static FeedAdManager instance;
    private TTFeedAd readyAd;
    private boolean loading;

    /** Hands out the ready ad (null when none is loaded yet) and starts loading the next. */
    public TTFeedAd getFeedAd(Activity activity) {
        TTFeedAd ad = readyAd;
        // Emptied before any load starts, so one ad is never handed to two callers.
        readyAd = null;
        // While a load is in flight the slot is already empty, so further calls return null and
        // start nothing.
        if (!loading) {
            loading = true;
            AdSlot adSlot = new AdSlot.Builder().setCodeId("104144381").build();
            TTAdSdk.getAdManager().createAdNative(activity).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Cleared on failure so that the next call retries the load.
                    loading = false;
                    CommonUtils.log("feed ad load fail " + message + " code = " + code);
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    loading = false;
                    // Only the first ad of a batch is kept; an empty batch leaves the slot null.
                    readyAd = ads.isEmpty() ? null : ads.get(0);
                }
            });
        }
        return ad;
    }
}
