package com.dorlarex.wz.ui.faketabs

import android.view.View
import androidx.fragment.app.Fragment

// Named only by SwitchClickListener (type 4); nothing creates it.
class FakeToolFragment3 : Fragment() {
    companion object {
        @JvmStatic
        fun onViewClick(fragment: FakeToolFragment3, view: View) {
        }
    }
}
