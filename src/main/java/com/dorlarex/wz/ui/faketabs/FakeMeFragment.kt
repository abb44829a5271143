/*
 * Builds a profile-style screen that shows the app icon when one can be loaded and the version
 * name, and wires three rows: two open an address in WebViewActivity, the third opens
 * ContactUsActivity. All of this is set up once in init through the binding, and is skipped when
 * the binding is null.
 */
package com.dorlarex.wz.ui.faketabs

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dorlarex.wz.databinding.FakeFragmentMeBinding
import com.dorlarex.wz.ui.activity.ContactUsActivity
import com.dorlarex.wz.ui.activity.WebViewActivity
import com.dorlarex.wz.ui.fragment.AppBaseFragment
import com.dorlarex.wz.utils.AppUtils
import com.zhaoxulediandian.chat.R

class FakeMeFragment: AppBaseFragment<FakeFragmentMeBinding>() {

    override fun init() {
        binding?.let {
            // getAppIcon may return null, in which case ivLogo keeps whatever image the layout
            // gives it.
            val appIcon = AppUtils.getAppIcon(requireContext())
            if (appIcon != null){
                it.ivLogo.setImageBitmap(appIcon)
            }
            // The address is chosen by comparing AppUtils.getChannel() with a fixed value, and it
            // is read on each click rather than once during init.
            it.goPrivacyPolicy.setOnClickListener { _ ->
                val privacyPolicy = if (TextUtils.equals(AppUtils.getChannel(),"")) "" else {""}
                WebViewActivity.start(requireActivity(), privacyPolicy, "")
            }
            it.goUserAgreement.setOnClickListener { _ ->
                val userAgreement = if (TextUtils.equals(AppUtils.getChannel(),"")) "" else {""}
                WebViewActivity.start(requireActivity(), userAgreement, "")
            }
            // version_number is a format string that takes the version name as its one argument.
            it.tvVersion.text = getString(R.string.version_number,AppUtils.getVersionName())
            it.contactUs.setOnClickListener { _ ->
                startActivity(Intent(requireContext(),ContactUsActivity::class.java))
            }
        }
    }

    override fun onListenInStateFlow() {

    }

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FakeFragmentMeBinding {
        // The container is not passed to inflate, so the root view is not attached and gets no
        // layout params from the parent.
        return FakeFragmentMeBinding.inflate(inflater)
    }

}
