package com.dorlarex.wz.ui.activity

import android.content.Intent
import android.view.View

import com.dorlarex.wz.ui.dialog.CashPayoutsPopup
import com.dorlarex.wz.ui.dialog.WithdrawAllErrorPopup2
import com.dorlarex.wz.ui.faketabs.FakeMeFragment2
import com.dorlarex.wz.ui.faketabs.FakeToolFragment3
import com.dorlarex.wz.ui.fragment.ChatFragment

import common.ToastUtil

// Shared click listener: type selects the handler that receives the click
class SwitchClickListener(val type: Int, val target:Any): View.OnClickListener {


  override fun onClick(v: View) {
    // target must be the type each branch casts to, or the click throws ClassCastException.
    when(type){
      0-> {
        BatteryInfoActivity.onCloseButtonClick(target as BatteryInfoActivity,v)
      }
      1-> {
        CashPayoutsPopup.onViewClick(target as CashPayoutsPopup,v)
      }
      2-> {
        WithdrawAllErrorPopup2.onViewClick(target as WithdrawAllErrorPopup2,v)
      }
      3-> {
        FakeMeFragment2.openUserAgreement(target as FakeMeFragment2,v)
      }
      4-> {
        FakeToolFragment3.onViewClick(target as FakeToolFragment3,v)
      }
      else-> {
        (target as ChatFragment).startActivityForResult(Intent(target.requireActivity(), LuckyWithdrawalActivity::class.java), 100)
        ToastUtil.show("去抽奖0")
      }

    }
  }




}
