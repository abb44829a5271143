/*
 * api is a getter, not a stored value, so every read builds a new IWXAPI and registers the app id
 * again; isWXAppInstalled and sendReq each do so too.
 */
package com.dorlarex.wz.utils

import com.dorlarex.wz.App
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zhaoxulediandian.chat.R

/**
 * The WeChat OpenSDK, registered with the app id from the settings (R.string.wx_app_id).
 */
object WxSdkUtils {
    object WxApiHolder {
        val api: IWXAPI
            get() {
                val appId = App.sContext.getString(R.string.wx_app_id)
                return WXAPIFactory.createWXAPI(App.sContext, appId, true).apply { registerApp(appId) }
            }

        val isWXAppInstalled: Boolean get() = api.isWXAppInstalled

        fun sendReq(req: BaseReq): Boolean = api.sendReq(req)
    }
}
