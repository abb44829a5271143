package com.dorlarex.wz.ui.dialog

import android.app.Activity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.dorlarex.wz.ui.dialog.base.BasePopup
import com.dorlarex.wz.ui.viewmodels.UserViewModel
import com.zhaoxulediandian.chat.R

/** Asks the user to bind Alipay before a cash payout; its button binds the account, then dismisses it. */
class AlipayBindPopup(activity: Activity) : BasePopup(activity) {
    init {
        val userViewModel = ViewModelProvider(activity as ViewModelStoreOwner)[UserViewModel::class.java]
        findViewById<View>(R.id.btn_confirm).setOnClickListener { userViewModel.bindAlipay(::dismiss) }
    }

    override fun getLayoutId() = R.layout.popup_alipay_bind
}
