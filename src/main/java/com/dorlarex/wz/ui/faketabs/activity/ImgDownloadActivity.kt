package com.dorlarex.wz.ui.faketabs.activity

import android.view.View
import androidx.appcompat.app.AppCompatActivity

// Named only by MultiClickListener (types outside 0 to 5); nothing starts it.
class ImgDownloadActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun onViewClick(activity: ImgDownloadActivity, view: View) {
        }
    }
}
