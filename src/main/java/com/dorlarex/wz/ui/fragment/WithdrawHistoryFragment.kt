/*
 * Shows the user's withdrawal records, loaded through UserViewModel. init wires the back button
 * and title, then subscribes to the view model's accountAssetLog flow. Each emitted list switches
 * between the empty-state label and the RecyclerView, and installs a fresh WithdrawDetailsAdapter
 * over that list. onListenInStateFlow asks the view model to load the log. The labels join a
 * keyword looked up through KeywordUtils with fixed text.
 */
package com.dorlarex.wz.ui.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dorlarex.wz.bean.AssetLogEntity
import com.dorlarex.wz.databinding.FragmentWithdrawHistoryBinding
import com.dorlarex.wz.databinding.WithdrawItemsBinding
import com.dorlarex.wz.ui.viewmodels.UserViewModel
import com.dorlarex.wz.utils.FlowObserver
import com.dorlarex.wz.utils.KeywordUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WithdrawHistoryFragment : AppBaseFragment<FragmentWithdrawHistoryBinding>() {
    /**
     * Holds the list it was built with and never changes it, so new data arrives only as a new
     * adapter from the flow observer.
     */
    inner class WithdrawDetailsAdapter(
        private val items: List<AssetLogEntity.WithdrawalDTO>
    ) : RecyclerView.Adapter<WithdrawDetailsAdapter.DetailsHolder>() {
        
        inner class DetailsHolder(private val binding: WithdrawItemsBinding) :
            RecyclerView.ViewHolder(binding.root) {
            
            @SuppressLint("SetTextI18n")
            fun bind(withdrawalDTO: AssetLogEntity.WithdrawalDTO) {
                // The keyword is placed directly before the amount with no separator, e.g. keyword
                // K and withdrawMoney 100 give "K100元".
                binding.tvAmount.text = KeywordUtils.getKeyword(KeywordUtils.ConfigKey.PAYOUTS_KEY_WORD.key())+"${withdrawalDTO.withdrawMoney}元"
                binding.tvMethod.text = KeywordUtils.getKeyword(KeywordUtils.ConfigKey.PAYOUTS_KEY_WORD.key())+"方式: ${withdrawalDTO.withdrawWay}"
                binding.tvState.text = withdrawalDTO.indentStateName
                binding.tvCreateTime.text = "申请时间: ${withdrawalDTO.createTime}"
            }
        }
        
        override fun getItemCount(): Int {
            return items.size
        }
        
        override fun onBindViewHolder(holder: DetailsHolder, position: Int) {
            holder.bind(items[position])
        }
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailsHolder {
            val binding = WithdrawItemsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DetailsHolder(binding)
        }
    }
   private val userViewModel: UserViewModel by viewModels()
    
    @SuppressLint("SetTextI18n")
    override fun init() {
        // binding is nullable; if it is null when this runs, the back button and title are
        // silently left unset.
        binding?.apply {
            back.setOnClickListener {
                findNavController().popBackStack()
            }
            title.text = KeywordUtils.getKeyword(KeywordUtils.ConfigKey.PAYOUTS_KEY_WORD.key())+"明细"
        }
        // The same null-binding skip applies to every emission, so data arriving without a view is
        // dropped.
        FlowObserver.observe(this, userViewModel.accountAssetLog) { data ->
            binding?.apply {
                // An empty list shows tvNoItem and hides the list, but an empty adapter is still
                // attached.
                tvNoItem.isVisible = data.isEmpty()
                rvWithdrawList.isVisible = data.isNotEmpty()
                rvWithdrawList.adapter = WithdrawDetailsAdapter(data)
            }
        }
    }
    
    /**
     * Only starts the load; the results reach the screen through the accountAssetLog observer set
     * up in init.
     */
    override fun onListenInStateFlow() {
        userViewModel.loadAccountAssetLog()
    }
    
    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWithdrawHistoryBinding {
        return FragmentWithdrawHistoryBinding.inflate(inflater, container, false)
    }
}
