/*
 * Runs a WeChat sign-in screen. init styles the status bar, logs a page-show event, shows the app
 * icon and wires the agreement, toggle and login clicks. The login click sends a WeChat SendAuth
 * request only when the agreement toggle is on and WeChat is installed. Each onResume asks the
 * view model for account info, and the state-flow collector finishes the screen once a non-empty
 * openid arrives. onDestroy logs a page-close event carrying the same item extra.
 */
package com.dorlarex.wz.ui.activity

import android.os.Build
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import analytics.AdEventLogger
import com.airbnb.lottie.CommonUtils
import com.dorlarex.wz.App
import com.dorlarex.wz.databinding.ActivityLoginBinding
import com.dorlarex.wz.ui.viewmodels.UserViewModel
import com.dorlarex.wz.utils.AppUtils
import com.dorlarex.wz.utils.KeywordUtils
import com.dorlarex.wz.utils.WxSdkUtils
import com.gyf.immersionbar.OSUtils
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zhaoxulediandian.chat.R
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONObject
import common.ToastUtil

@AndroidEntryPoint
class LoginActivity : BaseActivity<ActivityLoginBinding>() {
    companion object {
        @JvmStatic
        fun onLoginButtonClick(activity: LoginActivity, view: View) = activity.onLoginButtonClick(view)
    }

    private val userViewModel by viewModels<UserViewModel>()

    /**
     * False means the agreement is accepted and the radio shows the ok image. The screen starts
     * accepted, and each tap on ivSelect flips it.
     */
    private var agreementDeclined: Boolean = false

    override fun init() {

        // Systems without dark status bar font support get a translucent status bar instead
        ImmersionBar.with(this).statusBarColor(R.color.white)
            .statusBarDarkFont(true, if (!OSUtils.isMIUI6Later() && !OSUtils.isFlymeOS4Later() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) 0.2f else 0.0f).init()
        trackEvent()


        AppUtils.getAppIcon(this)?.let {
            binding.ivLogo.setImageBitmap(it)
        }

        binding.apply {
            userPrivateUri.setOnClickListener { onUserAgreementClick(it) }

            privacyPolicyUri.setOnClickListener { onPrivacyPolicyClick(it) }

            ivSelect.setOnClickListener { onSelectToggleClick(this, it) }

            loginButton.setOnClickListener { onLoginButtonClick(it) }

            loginButton.text = KeywordUtils.getKeyword(KeywordUtils.ConfigKey.WX_KEY_WORD.key()).let { getString(R.string.wx_login, it) }
        }
    }

    /**
     * The item extra defaults to 0 when absent. close picks between the page-close and page-show
     * event names.
     */
    private fun trackEvent(close: Boolean = false) {
        val item = intent.getIntExtra("item", 0)

        val param = JSONObject().apply {
            put("item", item)
        }
        AdEventLogger.track(
            if (close) "log_page_close"
            else "log_page_show",
            param)
    }

    override fun onDestroy() {
        super.onDestroy()
        trackEvent(true)
    }

    override fun onListenInStateFlow() {

        userViewModel.getStateFlow(this,
            userViewModel.userEntityDTO
        ) {
            // A null or empty openid is ignored; return@let leaves only this lambda, so the screen
            // stays open.
            it.openid?.let {
                if(it.isEmpty()){
                    return@let
                }
                CommonUtils.log(KeywordUtils.getKeyword(KeywordUtils.ConfigKey.WX_KEY_WORD.key()))
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every return to this screen, including coming back from the WeChat app, fetches account
        // info again, and the collector above closes the screen once an openid is present.
        userViewModel.getAccountInfo()
    }

    override fun getVB(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(layoutInflater)
    }

    private fun onSelectToggleClick(binding: ActivityLoginBinding, view: View) {
        // Updates the flag first, so the drawable chosen below always matches the new state.
        agreementDeclined =!agreementDeclined
        val resId = if (!agreementDeclined) R.mipmap.radio_button_ok
        else R.mipmap.radio_button_no
        binding.ivSelect.background =
            ContextCompat.getDrawable(this, resId)
    }

    private fun onUserAgreementClick(view: View) {
        WebViewActivity.start(this, "", "")
    }

    private fun onPrivacyPolicyClick(view: View) {
        WebViewActivity.start(this, "", "")
    }

    private fun onLoginButtonClick(view: View) {
        // The agreement check runs before the install check, so a declined agreement shows its
        // toast even when WeChat is missing.
        if (agreementDeclined) {
            ToastUtil.show(App.sContext.resources.getString(R.string.please_read_and_agree_to_the_user_agreement))
            return
        }
        if (!WxSdkUtils.WxApiHolder.isWXAppInstalled) {
            ToastUtil.show(KeywordUtils.getKeyword(KeywordUtils.ConfigKey.WX_KEY_WORD.key()))
            return
        }
        // snsapi_userinfo and wechat_login are the scope and state values passed to the WeChat SDK
        // in the auth request.
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "wechat_login"
        }
        // The MainActivity flag is set before the request is sent to WeChat.
        MainActivity.interceptSplashAd = true
        WxSdkUtils.WxApiHolder.sendReq(req)

    }
}
