/*
 * Mediation splash request info built entirely from constant values.
 */
package ad;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;

public final class SplashRequestInfo extends MediationSplashRequestInfo {
    public SplashRequestInfo() {
        super("pangle", "104144478", "YOUR_PANGLE_APP_ID", "");
    }
}
