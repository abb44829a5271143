/*
 * Shows the NewcomerFloat dialog with assetVal parsed to Float, sending its result to
 * RedeemReportCallback.
 */
package com.dorlarex.wz.ui.activity

class ShowNewcomerFloatLambda(
    private val activity: LuckyWithdrawalActivity,
    val assetVal:String
):() -> Unit
{

  override fun invoke() {
    // toFloat throws NumberFormatException if assetVal is not numeric.
    activity.dialogManager.showDialog(
      Pair( null,assetVal.toFloat()),
      "NewcomerFloat",
      RedeemReportCallback(activity)
    )
  }

}
