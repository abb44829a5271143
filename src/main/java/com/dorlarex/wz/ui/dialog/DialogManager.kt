package com.dorlarex.wz.ui.dialog

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import razerdp.basepopup.BasePopupWindow
import session.UserSession

/**
 * Shows popups one at a time, in the order asked: each waits until the one before it is dismissed.
 * A dismissal runs the popup's follow-up, then tells the activity (a DialogDismissListener) its tag.
 */
class DialogManager(private val activity: Activity) {
    var fragmentManager: FragmentManager? = null
    var cancelable = true
    private var showing: BasePopupWindow? = null
    private val waiting = ArrayDeque<BasePopupWindow>()

    /** The reward popup; its callback is told whether the user has signed in with WeChat. */
    fun showDialog(reward: Pair<String?, Float>, tag: String, callback: (Any?) -> Unit) =
        showRewardDialog(reward, tag) { callback(!TextUtils.isEmpty(UserSession.userInfo.openid)) }

    fun showOpenLogin(onLogin: () -> Unit) = show(OpenLoginPopup(activity), "OpenLoginPopup", onLogin)

    fun showRewardDialog(reward: Pair<String?, Float>, tag: String, doAfterDismiss: () -> Unit) =
        show(RewardPopup(activity, reward.second), tag, doAfterDismiss)

    fun showAlipayCashSuccess(amount: Float, doAfterDismiss: () -> Unit) =
        show(AlipayCashSuccessPopup(activity, amount), "AlipayCashSuccessPopup", doAfterDismiss)

    fun showAlipayBind(callback: () -> Unit) = show(AlipayBindPopup(activity), "AlipayBindPopup", callback)

    private fun show(popup: BasePopupWindow, tag: String, doAfterDismiss: () -> Unit) {
        popup.setBackPressEnable(cancelable).setOutSideDismiss(cancelable)
        popup.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                showing = null
                doAfterDismiss()
                (activity as? DialogDismissListener)?.onDialogDismissed(tag)
                if (showing == null) waiting.removeFirstOrNull()?.let { open(it) }
            }
        })
        if (showing == null) open(popup) else waiting.addLast(popup)
    }

    private fun open(popup: BasePopupWindow) {
        showing = popup
        popup.showPopupWindow()
    }

    interface DialogDismissListener {
        fun onDialogDismissed(tag: String)
    }
}
