// Stand-in for the ad SDK (served by no registry).
package com.bytedance.sdk.openadsdk.mediation.manager;

/** One ad's mediation record; destroy releases it. */
public class MediationBaseManager {
    private MediationAdEcpmInfo showEcpm;

    public MediationBaseManager(MediationAdEcpmInfo showEcpm) {
        this.showEcpm = showEcpm;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }

    public void destroy() {
        showEcpm = null;
    }
}
