package com.dorlarex.wz.ui.fragment

import ad.FeedAdManager
import ad.RewardAdManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.dorlarex.wz.databinding.FragmentChatBinding
import com.dorlarex.wz.ui.activity.SwitchClickListener
import com.dorlarex.wz.ui.adapter.ChatInfoAdapter
import com.dorlarex.wz.ui.faketabs.DelegatingClickListener
import com.dorlarex.wz.ui.viewmodels.UserViewModel
import com.google.gson.Gson
import com.zhaoxulediandian.chat.R
import model.ChatMessage
import scheduler.MessageScheduler

/**
 * The chat group: while the screen is in front, members' messages, red packets and feed ads arrive
 * one by one; the messages are drawn from the asset that groupItemConstant names.
 */
class ChatFragment : AppBaseFragment<FragmentChatBinding>() {

    private val args: ChatFragmentArgs by navArgs()
    private val userViewModel: UserViewModel by viewModels()
    private val chatInfoAdapter by lazy { ChatInfoAdapter(requireActivity()) }
    private val messages = ArrayList<ChatMessage>()
    private val templates by lazy {
        Gson().fromJson(requireContext().assets.open(args.groupItemConstant).reader(), Array<ChatMessage>::class.java).asList()
    }
    private var scheduler: MessageScheduler? = null

    /** The user's balance as the backend last told it; the red packet screens start from it. */
    @JvmField
    var chatBalance = ""

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentChatBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Once per chat, not per view: the first red packet's video and the first feed row need an ad
        // loaded before they show.
        RewardAdManager.getInstance().loadRewardAd(requireActivity())
        if (FeedAdManager.instance == null) FeedAdManager.instance = FeedAdManager().apply { getFeedAd(requireActivity()) }
    }

    override fun onListenInStateFlow() {
        userViewModel.getStateFlow(this, userViewModel.assetEntityDTO) { chatBalance = it.assetVal }
        userViewModel.getAccountAsset()
    }

    override fun init() {
        val binding = binding ?: return
        chatInfoAdapter.setUserViewModel(userViewModel)
        chatInfoAdapter.setOnItemOpenClickListener(AdRefreshLoop(this))
        binding.rvChat.adapter = chatInfoAdapter
        chatInfoAdapter.setFirstList(messages)
        binding.settings.setOnClickListener(DelegatingClickListener(1, binding, this))
        binding.withdrawHistory.setOnClickListener(DelegatingClickListener(1, binding, this))
        binding.lottery.setOnClickListener(SwitchClickListener(5, this))
    }

    /** The wheel (started for request 100) may have paid a reward: the balance is fetched again. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) userViewModel.getAccountAsset()
    }

    override fun onResume() {
        super.onResume()
        scheduler = MessageScheduler(chatInfoAdapter, templates).also {
            Thread { AdRefreshLoop(it).runLoop() }.start()
        }
    }

    override fun onPause() {
        super.onPause()
        scheduler?.running = false
    }

    companion object {
        @JvmStatic
        fun onBindingClick(binding: FragmentChatBinding, fragment: ChatFragment, view: View) {
            fragment.findNavController().navigate(
                if (view == binding.settings) R.id.settingsFragment else R.id.withdrawHistoryFragment
            )
        }
    }
}
