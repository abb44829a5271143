/*
 * Shows a red-pack reward screen. onCreate fills the balance and amount labels from intent extras
 * and renders a feed ad into flContent when FeedAdManager returns one. After 300 ms the red-pack
 * image shrinks and flies off, and checkAccountAsset runs when that animation ends. The collected
 * asset value replaces the balance, and the activity finishes 500 ms later. binding must be set
 * before any of these steps, because they all read it.
 */
package com.dorlarex.wz.ui.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorlarex.wz.databinding.ActivityRedPackAnimationBinding
import com.dorlarex.wz.ui.viewmodels.UserViewModel
import com.gyf.immersionbar.ktx.immersionBar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import ad.FeedAdManager
import ad.FeedAdManager2

@AndroidEntryPoint
class RedPackAnimationActivity : AppCompatActivity() {

    lateinit var binding: ActivityRedPackAnimationBinding

    val userViewModel: UserViewModel by viewModels()

    private val TAG = "RedPackAnimation"

    @SuppressLint("SetTextI18n")
    private fun checkAccountAsset() {
        userViewModel.getAccountAsset()
        lifecycleScope.launch {
            // The request is sent once, but its flow is collected only while the activity is
            // resumed, and collection restarts each time the activity resumes again.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                userViewModel.assetEntityDTO.collect {
                    binding.tvBalance.text = it.assetVal.toString()
                    // Each collected value schedules its own finish, so the new balance stays
                    // visible for half a second.
                    binding.tvBalance.postDelayed({
                        this@RedPackAnimationActivity.finish()
                    }, 500)
                }
            }
        }
    }

    @SuppressLint("Recycle", "ObjectAnimatorBinding", "SetTextI18n")
    private fun initAnimation() {

        // Waiting 300 ms lets layout give ivRedPack its x, y and width, which the target
        // translations are computed from.
        binding.ivRedPack.postDelayed({

            runRedPackAnimation(binding.ivRedPack, this)
        }, 300)

    }

    private fun initData() {
        val chatBalance = intent.getStringExtra(CHAT_BALANCE)
        val money = intent.getStringExtra(ASSET_VAL_VALUE)
        // A missing extra shows as the text "null", because the template formats a null String
        // that way.
        binding.tvBalance.text = "$chatBalance"
        binding.tvMoney.text = "$money"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRedPackAnimationBinding.inflate(layoutInflater)

        setContentView(binding.root)
        immersionBar {
        }

        val flContent = binding.flContent
        if (FeedAdManager.instance == null) {
            FeedAdManager.instance = FeedAdManager()
        }

        // The ad manager is handed this screen's view model before it renders the ad.
        FeedAdManager.instance.getFeedAd(this)?.let {

            FeedAdManager2.getInstance().userViewModel = userViewModel
            FeedAdManager2.getInstance().renderExpressAd(this, flContent, it, 1)
        }

        initData()
        initAnimation()
    }

    companion object {
        const val ASSET_VAL_VALUE = "asset_val_value"
        const val CHAT_BALANCE = "chat_balance"

        fun runRedPackAnimation(view: ImageView, activity: RedPackAnimationActivity) {
            animateRedPack(view, activity)
        }

        private fun animateRedPack(view: ImageView, activity: RedPackAnimationActivity) {
            val animatorSet = AnimatorSet()
            // The end value is screen width minus x minus width. For example, width 1080, x 400
            // and view width 280 give 400, which puts the view's right edge at the screen edge.
            val transX = ObjectAnimator.ofFloat(view, "translationX", view.translationX,
                view.resources.displayMetrics.widthPixels - activity.binding.ivRedPack.x - activity.binding.ivRedPack.width
            ).apply {
                duration = 200
                // repeatCount 5 with RESTART plays each animator six times, so the set lasts 6 ×
                // 200 = 1200 ms and jumps back to the start values between runs.
                repeatCount = 5
                repeatMode = ValueAnimator.RESTART
            }
            // Translating by -y lifts the view's top to its parent's top.
            val transY = ObjectAnimator.ofFloat(view, "translationY", view.translationY,
                -activity.binding.ivRedPack.y
            ).apply { duration = 200; repeatCount = 5; repeatMode = ValueAnimator.RESTART }
            val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.2f).apply { duration = 200; repeatCount = 5; repeatMode = ValueAnimator.RESTART }
            val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.2f).apply { duration = 200; repeatCount = 5; repeatMode = ValueAnimator.RESTART }

            animatorSet.apply {
                playTogether(transX, transY, scaleX, scaleY)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // The animation ends at scale 0.2 and full offset, so the view is restored
                        // here.
                        activity.binding.ivRedPack.apply {
                            this.scaleX = 1f
                            this.scaleY = 1f
                            translationX = 0f
                            translationY = 0f
                        }
                        // This runs only when the set ends. onAnimationCancel is empty, so a
                        // cancelled set never requests the asset.
                        activity.checkAccountAsset()
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}

                })
            }
            animatorSet.start()
        }
    }
}
