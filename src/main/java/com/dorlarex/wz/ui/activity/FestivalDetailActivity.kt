/*
 * Shows a titled text screen: the name passed in the launching intent becomes the title, its text
 * is loaded off the main thread by readFestivalText, and the progress bar is hidden once loading
 * returns.
 */
package com.dorlarex.wz.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import com.dorlarex.wz.databinding.ActivityFestivalDetailsBinding
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FestivalDetailActivity : AppCompatActivity() {

    lateinit var binding: ActivityFestivalDetailsBinding

    companion object {
        const val WISH_NAME = "wish_name"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFestivalDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this).init()

        binding.backImg.setOnClickListener { finish() }

        // With no name extra the screen finishes and onCreate returns here, so no title is set and
        // no load starts.
        val name = intent.getStringExtra(WISH_NAME) ?: run {
            finish()
            return
        }

        binding.title.text = name

        lifecycleScope.launch {
            val text = withContext(Dispatchers.IO) {
                readFestivalText(this@FestivalDetailActivity, name)
            }
            // The progress bar is hidden even when the text is null; a null result leaves the text
            // view as inflated.
            binding.progressBar.isGone = true

            text?.let { binding.festivalText.setText(it) }
        }
    }

}
