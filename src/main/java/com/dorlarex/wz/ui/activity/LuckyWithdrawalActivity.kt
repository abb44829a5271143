/*
 * Runs a lucky draw that is gated by a rewarded ad. Tapping the draw button shows an ad, and only
 * a granted reward starts a ValueAnimator that steps a highlight across the prize tiles. When the
 * animation ends, the view model is asked for the "WheelSurf" asset reward, and the asset result
 * it emits decides which dialog appears. Dismissing that dialog, or the Alipay or WeChat success
 * popups reported through onDialogDismissed, reports the task and closes the activity with
 * RESULT_OK. initView must run before any spin, because the animator's update listener reads
 * lotteryArray.
 */
package com.dorlarex.wz.ui.activity

import ad.RewardAdManager
import analytics.AdEventLogger
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.dorlarex.wz.databinding.ActivityLuckyPageBinding
import com.dorlarex.wz.ui.dialog.DialogManager
import com.dorlarex.wz.ui.viewmodels.UserViewModel
import com.dorlarex.wz.utils.FlowObserver
import com.gyf.immersionbar.ImmersionBar
import com.zhaoxulediandian.chat.R
import dagger.hilt.android.AndroidEntryPoint
import kotlin.random.Random
import kotlin.random.nextInt
import session.UserSession

@AndroidEntryPoint
class LuckyWithdrawalActivity : AppCompatActivity(), DialogManager.DialogDismissListener {

    private val userViewModel: UserViewModel by viewModels()

    private lateinit var binding: ActivityLuckyPageBinding
    /**
     * Holds the number of schedules in the first "WheelSurf" product task. It stays 0 until
     * productTaskListDTO emits, and it is passed to getAssetRewards when a spin ends.
     */
    var schedulesProcess: Int = 0


    private val images: MutableList<Int> = ArrayList()

    private lateinit var lotteryArray: Array<View>

    private var animator = ValueAnimator()
    /**
     * Holds the last animated value handled, so the tiles are redrawn only when the integer value
     * changes rather than on every frame.
     */
    private var last = 0

    private val TAG = "LuckyWithdrawalAAAaA"

    lateinit var dialogManager: DialogManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLuckyPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AdEventLogger.track("draw_page_show", null)


        ImmersionBar.with(this).init()

        initView()
        initAnimator()

        // 弹框管理器
        dialogManager = DialogManager(this)
        dialogManager.fragmentManager = supportFragmentManager // 设置 FragmentManager
        dialogManager.cancelable = false
    }

    private fun initAnimator() {
        animator = animator.apply {
            // The duration is drawn once here, between 500 and 3000 ms inclusive, so every spin in
            // this activity instance lasts the same time.
            duration = Random.nextInt(500..3000).toLong()
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                val position = it.animatedValue as Int
                if (position != last) {
                    last = position
                    // Highlights the tile at value % 8, so a value of 11 lights tile 3 and the
                    // cycle covers indices 0 to 7 of the nine tiles.
                    setCurrentPosition(position % 8)
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                    super.onAnimationEnd(animation, isReverse)
                    // The reward is requested only after the spin finishes, and its amount comes
                    // back through assetIssuedEntityDTO, not from the tile the highlight stopped
                    // on.
                    userViewModel.getAssetRewards(
                        rewardTaskId = "WheelSurf",
                        assetVal = 0f,
                        schedulesProcess
                    )
                }
            })
        }

    }

    private fun initView() {
        binding.ivClose.setOnClickListener { finish() }

        binding.weepstakes.setOnClickListener {
            // Ignores taps while a spin is running, so no second ad can be shown mid-spin.
            if (animator.isStarted) return@setOnClickListener
            startAnimation()
        }


        lotteryArray = arrayOf<View>(
            findViewById(R.id.include_lottery0),
            findViewById(R.id.include_lottery1),
            findViewById(R.id.include_lottery2),
            findViewById(R.id.include_lottery3),
            findViewById(R.id.include_lottery4),
            findViewById(R.id.include_lottery5),
            findViewById(R.id.include_lottery6),
            findViewById(R.id.include_lottery7),
            findViewById(R.id.include_lottery8),
        )
        // These are nine images for the nine tiles, applied by index in the loop below; the red
        // pack image sits at indices 1, 3, 5 and 7.
        images.add(R.mipmap.draw_cash_five_dollars_img)
        images.add(R.mipmap.draw_red_pack_img)

        images.add(R.mipmap.draw_cash_ya_yuan_img)
        images.add(R.mipmap.draw_red_pack_img)

        images.add(R.mipmap.draw_cash_ternary_img)
        images.add(R.mipmap.draw_red_pack_img)

        images.add(R.mipmap.draw_cash_unitary_img)
        images.add(R.mipmap.draw_red_pack_img)

        images.add(R.mipmap.draw_cash_shi_yuan_img)

        for (i in lotteryArray.indices) {
            lotteryArray[i].findViewById<ImageView>(R.id.iv_lottery_icon)
                .setImageResource(images[i])
        }

        getNumberDrawsTask()
        observeAccountAsset()
    }

    // 获取抽奖任务
    private fun getNumberDrawsTask() {
        userViewModel.getProductTask("WheelSurf")
    }

    // 抽奖结果
    private fun setLotteryInfo() {
        // The end value is 4 to 15 inclusive and the start is tile 0; for example, an end value of
        // 11 stops the highlight on tile 3.
        animator.setIntValues(0, Random.nextInt(4..15))
        animator.start()
    }

    /**
     * Reports the "WheelSurf" task, and only when the view model's callback runs does the activity
     * return RESULT_OK and finish. It is reached from the reward dialogs' dismiss actions and from
     * onDialogDismissed.
     */
    fun taskWheelSurfReport() {

        userViewModel.taskReport(
            rewardTaskId = "WheelSurf",
            assetVal = 0.0f
        ) {
            println("taskWheelSurf")
            setResult(RESULT_OK)
            finish()
        }

    }


    // 开始切换item位置
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setCurrentPosition(position: Int) {
        // Every tile's background is reset on each step, so only the tile at position shows the
        // selected background.
        for (i in lotteryArray.indices) {
            if (i == position) {
                lotteryArray[i].findViewById<View>(R.id.iv_bg)
                    .setBackground(resources.getDrawable(R.mipmap.lottery_item_selected_bg))
            } else {
                lotteryArray[i].findViewById<View>(R.id.iv_bg)
                    .setBackground(resources.getDrawable(R.mipmap.lottery_item_not_selected_bg))
            }
        }
    }

    private fun observeAccountAsset() {
        FlowObserver.observe(this, userViewModel.productTaskListDTO) {
            schedulesProcess = it[0].schedules.size
        }
        FlowObserver.observe(this, userViewModel.assetIssuedEntityDTO) {
            // Only the first entry's value is used; it is a string that is parsed to a float for
            // the comparison and for the dialogs.
            val assetValStr = it.changeValueList[0].assetVal!!
            // At 0.1 or more, the reward dialog is shown, preceded by the open-login dialog when
            // the session has no openid. Smaller amounts pass the Alipay bind check before the
            // cash success dialog, and both routes report the task on dismiss.
            if (assetValStr.toFloat() >= 0.1) {
                if (TextUtils.isEmpty(UserSession.userInfo.openid)) {
                    dialogManager.showOpenLogin(OpenLoginLambda(this))
                }
                dialogManager.showRewardDialog(
                    reward = Pair(null, assetValStr.toFloat()),
                    "Newcomer0.1",
                    doAfterDismiss = { taskWheelSurfReport() },
                )
            } else {
                checkAliAuth {
                    dialogManager.showAlipayCashSuccess(
                        assetValStr.toFloat(),
                        doAfterDismiss = { taskWheelSurfReport() }
                    )
                }
            }


        }
    }

    private fun checkAliAuth(callback: () -> Unit) {
        // Runs callback directly when Alipay is already bound; otherwise it shows the bind dialog
        // and hands it the same callback.
        userViewModel.checkAlipayAuth {
            Log.d("", "didBind alipay? " + it)
            if (it) {
                callback()
            } else {
                dialogManager.showAlipayBind(callback)
            }
        }
    }

    private fun startAnimation() {
        AdEventLogger.track("ad_draw_click", null)
        // When no ad is ready, the tap only logs the click event, and onNotRewarded likewise
        // leaves the wheel still.
        if (RewardAdManager.getInstance().checkAdReady(this)) {
            RewardAdManager.getInstance().also {
                it.userViewModel = userViewModel
            }.also {
                it.showRewardAd("抽奖-激励", this, object : RewardAdManager.RewardCallback {
                    override fun onRewarded(reward: Float) {
                        setLotteryInfo()
                    }

                    override fun onNotRewarded() {
                    }
                })
            }
        }
    }

    override fun onDialogDismissed(tag: String) {
        // Only these two popup tags trigger the task report; any other tag is only logged.
        when (tag) {
            "AlipayCashSuccessPopup" -> {
                taskWheelSurfReport()
            }
            "WechatPayCashSuccessPopup" -> {
                taskWheelSurfReport()
            }
        }
        Log.d(TAG, "onDialogDismissed: tag = $tag")
    }
}
