// Stand-in for the ad SDK (served by no registry).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/** A reward video; showing it plays it through, as a player would, to the listener. */
public final class TTRewardVideoAd {
    private final MediationBaseManager mediationManager = new MediationBaseManager(StandInSettings.ecpmInfo());
    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shown, then played to the end (reward arrived, complete) or broken off by a video error, then closed. */
    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener l = listener;
        boolean error = StandInSettings.videoError;
        TTAdSdk.post(l::onAdShow);
        if (error) {
            TTAdSdk.post(l::onVideoError);
        } else {
            TTAdSdk.post(() -> l.onRewardArrived(StandInSettings.rewardValid, 0, new Bundle()));
            TTAdSdk.post(l::onVideoComplete);
        }
        TTAdSdk.post(l::onAdClose);
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean isRewardVerify, int rewardAmount, String rewardName, int code, String message);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }
}
