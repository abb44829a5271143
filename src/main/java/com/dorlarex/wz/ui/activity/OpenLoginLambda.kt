package com.dorlarex.wz.ui.activity

import android.content.Intent

class OpenLoginLambda(activity: LuckyWithdrawalActivity):() -> Unit {
  private val activity : LuckyWithdrawalActivity = activity
  override fun invoke() {
    // LoginActivity is started with "item" set to 2.
    activity.startActivity(
      Intent(
        activity,
        LoginActivity::class.java
      ).putExtra("item", 2)
    )
  }
}
