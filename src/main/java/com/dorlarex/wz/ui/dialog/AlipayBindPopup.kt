package com.dorlarex.wz.ui.dialog

import android.app.Activity
import android.view.View
import com.dorlarex.wz.ui.dialog.base.BasePopup
import com.zhaoxulediandian.chat.R

/** Asks the user to bind Alipay before a cash payout; its button dismisses it. */
class AlipayBindPopup(activity: Activity) : BasePopup(activity) {
    init {
        findViewById<View>(R.id.btn_confirm).setOnClickListener { dismiss() }
    }

    override fun getLayoutId() = R.layout.popup_alipay_bind
}
