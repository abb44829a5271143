// Stand-in for the ad SDK (served by no registry).
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

public interface MediationExpressRenderListener {
    void onRenderSuccess(View view, float width, float height, boolean isExpress);

    void onRenderFail(View view, String errMsg, int errCode);

    void onAdClick();

    void onAdShow();
}
