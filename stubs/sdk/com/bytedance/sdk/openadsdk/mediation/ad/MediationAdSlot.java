// Stand-in for the ad SDK (served by no registry).
package com.bytedance.sdk.openadsdk.mediation.ad;

/** Mediation options of a request; the stand-in has one network, so none changes its answer. */
public final class MediationAdSlot {
    public static final class Builder {
        /**
         * Ignores the info, unlike the SDK builder, which keeps it.
         */
        public Builder setMediationSplashRequestInfo(MediationSplashRequestInfo info) {
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot();
        }
    }
}
