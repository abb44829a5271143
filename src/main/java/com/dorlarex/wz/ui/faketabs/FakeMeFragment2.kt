/*
 * Builds a second profile-style screen with no logo or version row. In init, the binding wires
 * privacy policy, user agreement and contact rows the same way FakeMeFragment does, and adds a row
 * that fires an implicit intent. The companion object offers static entry points that do the
 * contact and agreement navigation for a fragment passed in.
 */
package com.dorlarex.wz.ui.faketabs

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorlarex.wz.databinding.FakeFragmentMe2Binding
import com.dorlarex.wz.ui.activity.ContactUsActivity
import com.dorlarex.wz.ui.activity.WebViewActivity
import com.dorlarex.wz.ui.fragment.AppBaseFragment
import com.dorlarex.wz.utils.AppUtils

class FakeMeFragment2: AppBaseFragment<FakeFragmentMe2Binding>() {

    companion object {
        /**
         * Starts ContactUsActivity from the given fragment, so the fragment must be attached,
         * because requireContext throws otherwise.
         */
        @JvmStatic
        fun openContactUs(fragment: FakeMeFragment2, view: View) =
            fragment.startActivity(Intent(fragment.requireContext(), ContactUsActivity::class.java))

        /**
         * Opens WebViewActivity with fixed arguments, not the channel-dependent address that the
         * goUserAgreement listener in init computes.
         */
        @JvmStatic
        fun openUserAgreement(fragment: FakeMeFragment2, view: View) =
            WebViewActivity.start(fragment.requireActivity(), "", "")
    }

    override fun init() {
        binding?.let {
            it.goPrivacyPolicy.setOnClickListener { _ ->
                val privacyPolicy = if (TextUtils.equals(AppUtils.getChannel(),"")) "" else {""}
                WebViewActivity.start(requireActivity(), privacyPolicy, "")

            }
            it.goUserAgreement.setOnClickListener { _ ->
                val userAgreement = if (TextUtils.equals(AppUtils.getChannel(),"")) "" else {""}
                WebViewActivity.start(requireActivity(), userAgreement, "")
            }
            it.contactUs.setOnClickListener { _ ->
                startActivity(Intent(requireContext(),ContactUsActivity::class.java))

            }

            // Builds an implicit intent from an action and a parsed URI. If no installed activity
            // can handle it, startActivity throws ActivityNotFoundException.
            it.goICP.setOnClickListener {
                startActivity(Intent("", Uri.parse("")))
            }
        }
    }

    override fun onListenInStateFlow() {

    }

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FakeFragmentMe2Binding {
        // The container is not passed, so the root view takes no layout params from the parent.
        return FakeFragmentMe2Binding.inflate(inflater)
    }

}
