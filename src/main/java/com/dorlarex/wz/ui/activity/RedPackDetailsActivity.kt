/*
 * Shows the details of a received red pack. init asks UserViewModel for the account info, and
 * onListenInStateFlow stores the user's avatar and name and then runs initData, which fills the
 * whole screen. The header comes from a ChatMessage passed in the intent as JSON. The ranking list
 * puts the user's own entry among entries built from AvatarPool with random amounts and times, and
 * their total gives the balance shown. Leaving the screen always opens RedPackAnimationActivity
 * half a second later, passing on the balance and asset strings that came in the intent.
 */
package com.dorlarex.wz.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.activity.viewModels
import com.dorlarex.wz.bean.UserInfoEntity
import com.dorlarex.wz.databinding.ActivityRedPackDetailsBinding
import com.dorlarex.wz.ui.adapter.RedPackRankingAdapter
import com.dorlarex.wz.ui.viewmodels.UserViewModel
import com.dorlarex.wz.utils.KeywordUtils
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.zhaoxulediandian.chat.R
import common.ToastUtil
import dagger.hilt.android.AndroidEntryPoint
import mock.AvatarPool
import mock.RandomUtils
import model.ChatMessage
import model.WithdrawalUser
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Comparator
import java.util.Date
import java.util.LinkedList

@AndroidEntryPoint
class RedPackDetailsActivity : BaseActivity<ActivityRedPackDetailsBinding>() {

    private val TAG = "RedPackDetailsActivity"
    private val userViewModel by viewModels<UserViewModel>()
    private lateinit var redPackRankingAdapter: RedPackRankingAdapter

    // Read from the intent, so leaving before the user's info has come still passes them on.
    private val chatBalance by lazy { intent.getStringExtra(CHAT_BALANCE).toString() }
    private val assetVal by lazy { intent.getStringExtra(ASSET_VAL).toString() }

    var nickname: String = ""
    var headimgurl: String = ""

    /**
     * Every finish runs this, including the back button. The launch is posted to the root view, so
     * the next activity starts 500 ms after this one begins finishing.
     */
    override fun finish() {
        super.finish()
        binding.root.postDelayed({
            runFinishAnimation()
        }, 500)
    }

    /**
     * This passes the intent's balance string, not the figure computed in initData, which is a
     * local that only reaches the screen.
     */
    private fun runFinishAnimation() {
        val intent = Intent(this, RedPackAnimationActivity::class.java)
        intent.putExtra(CHAT_BALANCE, chatBalance)
        intent.putExtra(RedPackAnimationActivity.ASSET_VAL_VALUE, assetVal)
        startActivity(intent)
    }

    override fun onListenInStateFlow() {
        // A user with an openid gets their own avatar and nickname; otherwise the avatar is empty
        // and visitorName is used instead. Every emission rebuilds the whole screen through
        // initData.
        userViewModel.getStateFlow(this, userViewModel.userEntityDTO) { dataDTO: UserInfoEntity.DataDTO ->
            headimgurl = if (!dataDTO.openid.isNullOrEmpty()) {
                dataDTO.headimgurl
            } else ""
            nickname = if (!dataDTO.openid.isNullOrEmpty()) {
                dataDTO.nickname
            } else {
                dataDTO.visitorName
            }
            initData()
        }
    }

    override fun getVB() = ActivityRedPackDetailsBinding.inflate(layoutInflater)

    @SuppressLint("NewApi", "SetTextI18n")
    private fun initData() {
        // A new adapter is made on each call, so a repeat emission replaces the list instead of
        // adding to it.
        redPackRankingAdapter = RedPackRankingAdapter(this)
        val autoMessageContent = intent.getStringExtra(AUTO_CONTENT)
        val message = Gson().fromJson(autoMessageContent, ChatMessage::class.java)
        // assetVal must be a plain decimal string. BigDecimal rejects anything else, including the
        // text "null" that a missing extra turns into.
        val asset = BigDecimal(assetVal)

        Log.d(TAG, "initData: headimgurl = $headimgurl nickname = $nickname")
        val withdrawalUsers: MutableList<WithdrawalUser> = LinkedList()
        val avatarIndices = ArrayList<Int>()
        val now = Date()
        var leftUserCount = RandomUtils.randomInt(0, 27)
        if (leftUserCount == -1) {
            leftUserCount += RandomUtils.randomInt(1, 3) + leftUserCount
        }
        for (i in 0 until leftUserCount) {
            // 随机生成用户信息
            var index: Int
            // The loop draws again until it finds an index not yet used, so no avatar appears
            // twice across both loops.
            do {
                index = RandomUtils.randomInt(0, AvatarPool.avatars.size - 1)
            } while (avatarIndices.contains(index))

            avatarIndices.add(index)
            val avatar = AvatarPool.avatars[index]
            if (avatar != null) {
                val nickname = avatar.nickname
                // The factor lies in [0.01, 2.96). With asset 10 and factor 1.234567 the amount is
                // 12.34567, which rounds half-up to 12.35.
                val uniformValue = RandomUtils.random.nextDouble() * 2.95 + 0.01
                val drawAmount = asset.multiply(BigDecimal(uniformValue))
                    .setScale(2, RoundingMode.HALF_UP)

                // 设置提现时间
                val timeInMillis = now.time - RandomUtils.randomInt(1000, 3500)
                val user = WithdrawalUser()
                user.avatarUrl =
                    String.format("https://cdn.example/tracking-app/avatar/%s.jpg", index)
                user.nickname = nickname
                user.amount = drawAmount.stripTrailingZeros()
                user.time = SimpleDateFormat("HH:mm:ss").format(Date(timeInMillis))
                user.timestamp = timeInMillis
                withdrawalUsers.add(user)
            }
        }
        //添加自己
        val myUser = WithdrawalUser()
        myUser.avatarUrl = headimgurl
        myUser.nickname = nickname
        myUser.amount = asset.stripTrailingZeros()
        myUser.time = SimpleDateFormat("HH:mm:ss").format(now)
        myUser.timestamp = now.time
        withdrawalUsers.add(myUser)
        // 随机生成在自己之后提现的用户
        val rightUserCount = RandomUtils.randomInt(0, 58)
        for (i in 0 until rightUserCount) {
            // 随机生成用户信息
            var index: Int
            do {
                index = RandomUtils.randomInt(0, AvatarPool.avatars.size - 1)
            } while (avatarIndices.contains(index))

            avatarIndices.add(index)
            val avatar = AvatarPool.avatars[index]
            if (avatar != null) {
                val nickname = avatar.nickname
                // Later entries use a wider factor, [0.01, 4.4), and times between 0.7 and 2.4
                // seconds after now.
                val uniformValue = RandomUtils.random.nextDouble() * (4.4 - 0.01) + 0.01
                // 计算提现金额
                val drawAmount = asset.multiply(BigDecimal(uniformValue))
                    .setScale(2, RoundingMode.HALF_UP)

                // 设置提现时间
                val timeInMillis = now.time + RandomUtils.randomInt(700, 2400)

                val user = WithdrawalUser()
                user.avatarUrl =
                    String.format("https://cdn.example/tracking-app/avatar/%s.jpg", index)
                user.nickname = nickname
                user.amount = drawAmount.stripTrailingZeros()
                user.time = SimpleDateFormat("HH:mm:ss").format(Date(timeInMillis))
                user.timestamp = timeInMillis
                withdrawalUsers.add(user)
            }
        }
        // Below API N the list keeps its insertion order: earlier entries, then the user, then
        // later ones. On newer devices it is sorted ascending by amount, so the user's place
        // depends on the asset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            withdrawalUsers.sortWith(Comparator.comparing(WithdrawalUser::amount))
        }
        //获取到提现总金额
        var totalAmount = BigDecimal.ZERO
        for (withdrawalUser in withdrawalUsers) {
            totalAmount = totalAmount.add(withdrawalUser.amount)
        }

        // 生成1.43到2.8的随机数
        val min = 1.43
        val max = 2.8
        val randomValue = min + RandomUtils.random.nextDouble() * (max - min)
        val randomBigDecimal = BigDecimal(randomValue)

        // The total is multiplied by a factor in [1.43, 2.8), rounded up to a whole number, and
        // then reduced by the total. For example, a total of 50.25 with factor 2.0 gives 100.5,
        // which rounds up to 101, so 50.75 is shown. This local hides the chatBalance property.
        var chatBalance = totalAmount.multiply(randomBigDecimal)
            .setScale(
                0, RoundingMode.UP
            ) // 保留零位小数，向上取整
            .stripTrailingZeros()
        chatBalance = chatBalance.subtract(totalAmount)
        Log.d(TAG, "initData: withdrawalUsers = $withdrawalUsers")
        ToastUtil.loadImage(this, message.avatar, binding.icAvatar)
        // The title joins the sender's nickname with a configured keyword, not a fixed string.
        binding.tvNickname.text = "${message.nickname}的${
            KeywordUtils.getKeyword(KeywordUtils.ConfigKey.RED_PACK_KEY_WORD.key())
        }"
        binding.tvContent.text = message.content
        binding.tvBalance.text = chatBalance.toString()
        binding.tvMoney.text = asset.toString()
        // The list is given to the adapter before the adapter is attached to the RecyclerView.
        redPackRankingAdapter.setWithdrawalUsers(withdrawalUsers)
        binding.redDetailsRecy.adapter = redPackRankingAdapter

        binding.tvForWxPayouts.text =
            getString(
                R.string.for_wx_payouts,
                KeywordUtils.getKeyword(KeywordUtils.ConfigKey.WX_KEY_WORD.key()),
                KeywordUtils.getKeyword(KeywordUtils.ConfigKey.PAYOUTS_KEY_WORD.key())
            )
        binding.tvCurrentRedPackBalance.text =
            getString(
                R.string.current_red_pack_balance,
                KeywordUtils.getKeyword(KeywordUtils.ConfigKey.RED_PACK_KEY_WORD.key()),
                KeywordUtils.getKeyword(KeywordUtils.ConfigKey.BALANCE_KEY_WORD.key())
            )
    }


    /**
     * getAccountInfo starts the request that onListenInStateFlow waits for, and the detail fields
     * stay unset until it answers.
     */
    override fun init() {
        ImmersionBar.with(this).init()
        binding.back.setOnClickListener {
            finish()
        }
        userViewModel.getAccountInfo()
    }

    companion object {
        /**
         * These are the intent keys. The balance and asset values are strings, and the content is
         * a ChatMessage serialized as JSON.
         */
        const val CHAT_BALANCE = "chat_balance"
        const val ASSET_VAL = "asset_val"
        const val AUTO_CONTENT = "auto_content"
    }

}
