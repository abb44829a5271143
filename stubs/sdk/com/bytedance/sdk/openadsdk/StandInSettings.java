// Stand-in for the ad SDK (served by no registry): its settings.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

/**
 * What the stand-in ad service answers with. The ecpm info is copied into each ad when it loads.
 * When failMessage is set, loads and renders fail with failCode and failMessage.
 */
public final class StandInSettings {
    public static String ecpm = "1500";
    public static String network = "pangle";
    public static String slotId = "stand-in-slot";
    public static String requestId = "stand-in-request";
    public static int imageMode = 3;
    public static boolean videoError;
    /** Whether a video played to the end reports its reward as valid. */
    public static boolean rewardValid = true;
    public static int failCode;
    public static String failMessage;

    static MediationAdEcpmInfo ecpmInfo() {
        return new MediationAdEcpmInfo(ecpm, network, slotId, requestId);
    }

    /** The error a load (slot given) or a render (slot null) meets now, or null. */
    static CSJAdError failure(AdSlot slot) {
        if (!TTAdSdk.initialised) return new CSJAdError(4000, "TTAdSdk.init was not called");
        if (slot != null && (slot.codeId == null || slot.codeId.isEmpty())) return new CSJAdError(40004, "code id missing");
        return failMessage == null ? null : new CSJAdError(failCode, failMessage);
    }
}
