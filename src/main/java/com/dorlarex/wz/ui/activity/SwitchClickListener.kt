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
class SwitchClickListener(val type: Int, val itz:Any): View.OnClickListener {


  override fun onClick(v: View) {
    // itz must be the type each branch casts to, or the click throws ClassCastException.
    when(type){
      0-> {
        BatteryInfoActivity.onCloseButtonClick(itz as BatteryInfoActivity,v)
      }
      1-> {
        CashPayoutsPopup.onViewClick(itz as CashPayoutsPopup,v)
      }
      2-> {
        WithdrawAllErrorPopup2.onViewClick(itz as WithdrawAllErrorPopup2,v)
      }
      3-> {
        FakeMeFragment2.openUserAgreement(itz as FakeMeFragment2,v)
      }
      4-> {
        FakeToolFragment3.onViewClick(itz as FakeToolFragment3,v)
      }
      else-> {
        (itz as ChatFragment).startActivityForResult(Intent(itz.requireActivity(), LuckyWithdrawalActivity::class.java), 100)
        ToastUtil.show("去抽奖0")
      }

    }
  }




}
