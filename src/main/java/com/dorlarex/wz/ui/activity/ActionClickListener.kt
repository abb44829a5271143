package com.dorlarex.wz.ui.activity

import android.view.View

// Shared click listener: type selects the handler that receives the click
class ActionClickListener(val type: Int, val target: Any) : View.OnClickListener {

  override fun onClick(v: View) {
    when (type) {
      1 -> WishDetailActivity.onBackClick(target as WishDetailActivity, v)
    }
  }
}
