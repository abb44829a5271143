package com.dorlarex.wz.ui.faketabs

import android.animation.ValueAnimator
import androidx.fragment.app.Fragment

// Named only by DelegatingAnimatorListener (kind 0); nothing creates it.
class FakeToolFragment2 : Fragment() {
    companion object {
        @JvmStatic
        fun onAnimatorUpdate(fragment: FakeToolFragment2, animator: ValueAnimator) {
        }
    }
}
