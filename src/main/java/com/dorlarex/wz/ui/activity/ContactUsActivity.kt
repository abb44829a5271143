/*
 * Shows a contact screen from the FragmentContactUsBinding layout, with an immersive status bar
 * and a back button that finishes the activity.
 */
package com.dorlarex.wz.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dorlarex.wz.databinding.FragmentContactUsBinding
import com.gyf.immersionbar.ImmersionBar

class ContactUsActivity : AppCompatActivity() {

    private lateinit var binding: FragmentContactUsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before setContentView and before the back listener reads
        // binding.back.
        binding = FragmentContactUsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 设置状态栏沉浸模式
        ImmersionBar.with(this)
            .init()
        // 处理返回按钮点击事件
        binding.back.setOnClickListener {
            onBackClicked(it)
        }

    }

    // 响应返回按钮点击事件
    private fun onBackClicked(view: View) {
        finish()
    }
}
