/*
 * Builds the settings screen by wiring click handlers onto the view binding: back navigation, two
 * web page openers, a contact screen, an app-store update link and logout. The logout row is shown
 * only when UserSession holds a non-empty openid. Confirming logout asks UserViewModel to end the
 * session, and the result is handled on the UI thread: on success the stored profile is cleared
 * and the user is returned to the home destination. Navigation depends on the nav graph action and
 * destination ids it references.
 */
package com.dorlarex.wz.ui.fragment

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.dorlarex.wz.databinding.FragmentSettingsBinding
import com.dorlarex.wz.ui.activity.WebViewActivity
import com.dorlarex.wz.ui.viewmodels.UserViewModel
import com.zhaoxulediandian.chat.R
import common.ToastUtil
import dagger.hilt.android.AndroidEntryPoint
import session.UserSession

@AndroidEntryPoint
class SettingsFragment : AppBaseFragment<FragmentSettingsBinding>() {

    /**
     * viewModels scopes the view model to this fragment and creates it lazily, on first access
     * inside the logout dialog.
     */
    private val userViewModel by viewModels<UserViewModel>()

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSettingsBinding {
        return FragmentSettingsBinding.inflate(inflater, container, false)
    }

    override fun init() {
        // All wiring goes through binding?.apply, so if the binding is null no listener is
        // attached.
        binding?.apply {
            back.setOnClickListener {
                findNavController().popBackStack()
            }
            goUserAgreement.setOnClickListener {
                WebViewActivity.start(requireContext(),"","")
            }
            goPrivacyPolicy.setOnClickListener {
                WebViewActivity.start(requireContext(),"","")
            }
            contactUs.setOnClickListener {
                findNavController().navigate(R.id.action_settingsFragment_to_contactUsFragment)
            }
            // Visibility is computed once, when init runs, so a session change while the screen is
            // open does not update it.
            logOut.visibility = if (!TextUtils.isEmpty(UserSession.userInfo.openid)) View.VISIBLE else View.GONE
            updateApp.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=" + requireContext().packageName)
                val packageManager = requireContext().packageManager
                // resolveActivity confirms an installed app can handle the market URI, so
                // startActivity cannot throw ActivityNotFoundException.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                } else {
                    // No market app available: fall back to the store web page
                    intent.data =
                        Uri.parse("https://play.google.com/store/apps/details?id=" + requireContext().packageName)
                    // If neither a store app nor a browser can handle the intent, the tap does
                    // nothing.
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    }
                }
            }
            logOut.setOnClickListener {
                // The guard repeats the visibility rule, so a tap without a logged-in openid opens
                // no dialog.
                if(UserSession.userInfo==null|| TextUtils.isEmpty(UserSession.userInfo?.openid)) return@setOnClickListener
                AlertDialog.Builder(requireContext())
                    .setTitle("") // 设置标题
                    .setMessage("确认退出登录吗?") // 设置消息内容
                    .setPositiveButton("") { dialog, _ ->
                        // 用户点击“确认”按钮后的操作
                        userViewModel.exitLogin {isLogOutSuccess->
                            requireActivity().runOnUiThread (Runnable{
                                // The exitLogin callback is posted with runOnUiThread because it
                                // shows toasts and navigates; requireActivity and requireContext
                                // throw if the fragment detaches before the callback arrives.
                                if(isLogOutSuccess){
                                    dialog.dismiss()
                                    ToastUtil.show(requireContext().getString(R.string.local_change_logout))
                                    // The profile is cleared only after exitLogin reports success;
                                    // on failure the session is kept and the dialog stays open.
                                    UserSession.removeProfileInfo()
                                    // With inclusive false, every entry above homeFragment is
                                    // popped and home stays on top.
                                    findNavController().popBackStack(R.id.homeFragment,false)
                                }else{
                                    ToastUtil.show(requireContext().getString(R.string.local_logout_fail))
                                }
                            })

                        }
                    }
                    .setNegativeButton("") { dialog, _ ->
                        // 用户点击“取消”按钮后的操作
                        dialog.dismiss() // 关闭对话框
                    }
                    .create()
                    .show() // 创建并显示对话框
            }
        }
    }

    override fun onListenInStateFlow() {

    }

}
