/*
 * Handles a finished logout: only when logoutSuccess is true does it toast, clear the stored
 * profile, dismiss the dialog and pop the settings fragment's back stack.
 */
package com.dorlarex.wz.ui.fragment

import android.content.DialogInterface
import androidx.navigation.fragment.findNavController
import session.UserSession
import common.ToastUtil

class LogoutRunnable(
    val logoutSuccess: Boolean,
    val dialog: DialogInterface,
    val fragment: SettingsFragment
) : Runnable {
    override fun run() {
        // When logout failed, nothing happens here, so the dialog stays open.
        if (logoutSuccess){
            ToastUtil.show("退出登录成功")
            UserSession.removeProfileInfo()
            dialog.dismiss()
           fragment.findNavController().popBackStack()
        }
    }
}
