package com.dorlarex.wz.ui.activity

import android.view.View

import com.dorlarex.wz.ui.dialog.AgreementPopup
import com.dorlarex.wz.ui.dialog.DuckDialog
import com.dorlarex.wz.ui.dialog.WithdrawalPopup
import com.dorlarex.wz.ui.faketabs.FakeMeFragment2
import com.dorlarex.wz.ui.faketabs.activity.ImgDownloadActivity

// Shared click listener: type selects the handler that receives the click
class MultiClickListener (val type: Int, val target:Any): View.OnClickListener{


  override fun onClick(v: View) {
    // target must match the class cast for its type, or the click throws ClassCastException.
    when(type){
      0-> {
        BlessingsPediaActivity.onBackClicked(target as BlessingsPediaActivity,v)
      }
      1-> {
        LoginActivity.onLoginButtonClick(target as LoginActivity,v)
      }
      2-> {
        AgreementPopup.onViewClick(target as AgreementPopup,v)
      }
      3-> {
        val dialog = target as DuckDialog
        // The callback runs before dismiss, so a throwing callback leaves the dialog open.
        dialog.callback.invoke()
        dialog.dismiss()
      }
      4-> {
        WithdrawalPopup.onViewClick(target as WithdrawalPopup,v)
      }
      5-> {
        FakeMeFragment2.openContactUs(target as FakeMeFragment2,v)
      }
      else-> {
        // Every type outside 0 to 5 lands here.
        ImgDownloadActivity.onViewClick(target as ImgDownloadActivity,v)
      }

    }
  }


}
