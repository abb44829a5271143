package com.dorlarex.wz.ui.dialog

import android.app.Activity
import android.view.View
import com.dorlarex.wz.ui.dialog.base.BasePopup

/** Only the click handler that MultiClickListener type 4 calls: a tap dismisses the popup. */
abstract class WithdrawalPopup(activity: Activity) : BasePopup(activity) {
    companion object {
        @JvmStatic
        fun onViewClick(popup: WithdrawalPopup, view: View) = popup.dismiss()
    }
}
