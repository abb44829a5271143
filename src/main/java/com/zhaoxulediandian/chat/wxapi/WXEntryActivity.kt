/*
 * Bridges WeChat's callback to the shared post helper. onCreate hands the launching intent to a
 * fresh SDK instance, which calls onResp here, and the login call runs in this activity's own
 * UserViewModel.
 */
package com.zhaoxulediandian.chat.wxapi

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.dorlarex.wz.ui.viewmodels.UserViewModel
import com.dorlarex.wz.ui.viewmodels.post
import com.dorlarex.wz.utils.WxSdkUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import i3.UserRepository
import session.UserSession

/**
 * WeChat returns its answers here (the SDK finds this activity by its name). A granted sign-in
 * sends WeChat's code to the backend login and keeps the user it answers with; then the screen
 * closes. A cancelled or denied sign-in closes it with nothing saved.
 */
class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    private val userViewModel by viewModels<UserViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WxSdkUtils.WxApiHolder.api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        // Any other response type, or any error code such as a user cancel, just closes the
        // screen.
        if (resp !is SendAuth.Resp || resp.errCode != BaseResp.ErrCode.ERR_OK) return finish()
        // post also sends the session's current appUserId; onFail closes the screen without
        // saving.
        userViewModel.post(UserRepository::loginWx, "code" to resp.code, onFail = ::finish) {
            // saveUserInfo ignores a null data, so then the screen closes and the previous user
            // stays.
            UserSession.saveUserInfo(it.data)
            finish()
        }
    }
}
