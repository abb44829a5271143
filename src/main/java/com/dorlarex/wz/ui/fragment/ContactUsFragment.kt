/*
 * Screen with a back button that pops the navigation back stack, and a text view filled from a
 * string resource. The resource is formatted with the value KeywordUtils returns for the
 * WX_KEY_WORD config key.
 */
package com.dorlarex.wz.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.dorlarex.wz.databinding.FragmentContactUsBinding
import com.dorlarex.wz.utils.KeywordUtils
import com.zhaoxulediandian.chat.R

class ContactUsFragment : AppBaseFragment<FragmentContactUsBinding>() {


    override fun onListenInStateFlow() {


    }

    override fun inflateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentContactUsBinding = FragmentContactUsBinding.inflate(inflater, container, false)

    override fun init() {
        binding?.back?.setOnClickListener {
            findNavController().popBackStack()
        }

        binding?.wxCustomer?.let {
            val wxKeyword = KeywordUtils.getKeyword(KeywordUtils.ConfigKey.WX_KEY_WORD.key())
           // The resource wx_customer takes one format argument, and wxKeyword is placed into it.
           it.text = resources.getString(R.string.wx_customer, wxKeyword)
        }
    }

}
