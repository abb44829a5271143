package com.dorlarex.wz.ui.dialog

import android.app.Activity
import android.view.View
import com.dorlarex.wz.ui.dialog.base.BasePopup

/** Only the click handler that SwitchClickListener type 1 calls: a tap dismisses the popup. */
abstract class CashPayoutsPopup(activity: Activity) : BasePopup(activity) {
    companion object {
        @JvmStatic
        fun onViewClick(popup: CashPayoutsPopup, view: View) = popup.dismiss()
    }
}
