/*
 * Starts LoginActivity from the held LuckyWithdrawalActivity, with extra "item" set to 2, when
 * invoked.
 */
package com.dorlarex.wz.ui.activity

import android.content.Intent

class OpenLoginLambda(private val activity: LuckyWithdrawalActivity):() -> Unit {
  override fun invoke() {
    activity.startActivity(
      Intent(
        activity,
        LoginActivity::class.java
      ).putExtra("item", 2)
    )
  }
}
