package com.dorlarex.wz.ui.dialog

import android.app.Activity
import android.view.View
import com.dorlarex.wz.ui.activity.MultiClickListener
import com.dorlarex.wz.ui.dialog.base.BasePopup
import com.zhaoxulediandian.chat.R

/**
 * The user agreement and privacy policy, asked on the first start: agreeing runs onAgree,
 * declining ends the screen that asked.
 */
class AgreementPopup(activity: Activity, private val onAgree: () -> Unit) : BasePopup(activity) {
    init {
        findViewById<View>(R.id.agree).setOnClickListener(MultiClickListener(2, this))
        findViewById<View>(R.id.decline).setOnClickListener(MultiClickListener(2, this))
    }

    override fun getLayoutId() = R.layout.popup_agreement

    companion object {
        @JvmStatic
        fun onViewClick(popup: AgreementPopup, view: View) {
            if (view.id == R.id.agree) {
                popup.onAgree()
                popup.dismiss()
            } else {
                popup.mActivity.finish()
            }
        }
    }
}
