package com.dorlarex.wz.ui.activity

class ShowNewcomerFloatLambda(
    activity: LuckyWithdrawalActivity,
    val assetVal:String
):() -> Unit
{

  private val activity : LuckyWithdrawalActivity = activity
  override fun invoke() {
    // assetVal must parse as a float, so "0.5" gives 0.5f; anything else throws
    // NumberFormatException.
    activity.dialogManager.showDialog(
      Pair( null,assetVal.toFloat()),
      "NewcomerFloat",
      RedeemReportCallback(activity)
    )
  }

}
