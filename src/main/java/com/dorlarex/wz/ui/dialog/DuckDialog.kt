package com.dorlarex.wz.ui.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.dorlarex.wz.ui.activity.MultiClickListener
import com.dorlarex.wz.ui.dialog.base.BasePopup
import com.zhaoxulediandian.chat.R

/**
 * Shows the duck of the given index (1 to 6). The close button goes through
 * MultiClickListener type 3: callback, then dismiss.
 */
class DuckDialog(activity: Activity, index: Int, val callback: () -> Unit) : BasePopup(activity) {
    init {
        val ducks = intArrayOf(R.mipmap.assistant_duck_one_selected, R.mipmap.assistant_duck_two_selected,
            R.mipmap.assistant_duck_three_selected, R.mipmap.assistant_duck_four_selected,
            R.mipmap.assistant_duck_five_selected, R.mipmap.assistant_duck_six_selected)
        findViewById<ImageView>(R.id.iv_duck).setImageResource(ducks[index - 1])
        findViewById<View>(R.id.iv_close).setOnClickListener(MultiClickListener(3, this))
    }

    override fun getLayoutId() = R.layout.dialog_duck
}
