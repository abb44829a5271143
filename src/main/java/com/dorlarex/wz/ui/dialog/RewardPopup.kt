package com.dorlarex.wz.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.dorlarex.wz.ui.dialog.base.BaseAdPopup
import com.zhaoxulediandian.chat.R

/** The reward won, with a feed ad below; its button dismisses it. */
class RewardPopup(activity: Activity, amount: Float) : BaseAdPopup(activity) {
    init {
        findViewById<TextView>(R.id.tv_amount).text = "${amount}元"
        findViewById<View>(R.id.btn_confirm).setOnClickListener { dismiss() }
    }

    override fun getLayoutId() = R.layout.popup_reward
}
