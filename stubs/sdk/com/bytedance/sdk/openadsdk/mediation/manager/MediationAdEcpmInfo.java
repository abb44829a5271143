// Stand-in for the ad SDK (served by no registry).
package com.bytedance.sdk.openadsdk.mediation.manager;

/** What a shown ad earned (ecpm) and which network, slot and request served it. */
public class MediationAdEcpmInfo {
    private String ecpm;
    private String sdkName;
    private String slotId;
    private String requestId;

    public MediationAdEcpmInfo() {
    }

    public MediationAdEcpmInfo(String ecpm, String sdkName, String slotId, String requestId) {
        this.ecpm = ecpm;
        this.sdkName = sdkName;
        this.slotId = slotId;
        this.requestId = requestId;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getRequestId() {
        return requestId;
    }
}
