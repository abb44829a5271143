// Stand-in for the ad SDK (served by no registry).
package com.bytedance.sdk.openadsdk.mediation.ad;

/** The fallback network a splash request names (network, slot, app id, app key). */
public abstract class MediationSplashRequestInfo {
    /**
     * Drops all four arguments, unlike the SDK class, which keeps them.
     */
    protected MediationSplashRequestInfo(String adnName, String adnSlotId, String appId, String appKey) {
    }
}
