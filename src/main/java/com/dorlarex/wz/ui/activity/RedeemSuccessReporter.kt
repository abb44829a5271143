/*
 * Takes a Boolean result: false reruns the activity's taskWheelSurfReport, and true logs
 * redeem_redpack_suc with the activity's schedulesProcess count.
 */
package com.dorlarex.wz.ui.activity

import analytics.AdEventLogger

import org.json.JSONObject

class RedeemSuccessReporter(private val activity: LuckyWithdrawalActivity):(Any?) ->Unit {
  override fun invoke(wxlogin: Any?) {
    // A null or non-Boolean argument makes this cast throw.
    if (  false == wxlogin as Boolean ) {
      activity.taskWheelSurfReport()
            }else{

      AdEventLogger.track(
        "redeem_redpack_suc", JSONObject().also {
          it.put("count",activity.schedulesProcess)
              }
      )
      }
    }

}
