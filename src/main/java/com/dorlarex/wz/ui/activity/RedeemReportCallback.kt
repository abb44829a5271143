/*
 * Handles a redeem result: false triggers taskWheelSurfReport on the activity, and true tracks
 * redeem_redpack_suc with schedulesProcess as count.
 */
package com.dorlarex.wz.ui.activity

import analytics.AdEventLogger

import org.json.JSONObject

class RedeemReportCallback(private val activity: LuckyWithdrawalActivity): (Any?) ->Unit {
  override fun invoke(wxlogin: Any?) {
    // Casting throws if the argument is null or not a Boolean.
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
