/*
 * Shows a tab with today's date in the GMT+8 zone, a count of whole days to the next first of
 * January, and a fixed list of festivals whose rows open a detail screen. init fills the date
 * fields through showDate, which also calls getDaysUntilNewYear, then builds WishesAdapter from
 * getWishData with a click lambda. Each row's holder sends the tapped festival's name back through
 * the adapter to that lambda, which starts FestivalDetailActivity with the name as an extra.
 * binding must be set before init runs, because showDate dereferences it with !!.
 */
package com.dorlarex.wz.ui.faketabs

import android.annotation.SuppressLint
import android.content.Intent
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorlarex.wz.databinding.FakeAssistantFragmentBinding
import com.dorlarex.wz.ui.activity.FestivalDetailActivity
import com.dorlarex.wz.ui.fragment.AppBaseFragment
import com.zhaoxulediandian.chat.R
import java.util.Calendar
import java.util.TimeZone

class FakeAssistantFragment : AppBaseFragment<FakeAssistantFragmentBinding>() {

    /**
     * One list row: name is both the shown title and the value a click passes on, and otherDesc is
     * the second text, which may hold a newline.
     */
    data class WishItem(
        val name: String,
        val otherDesc: String
    )

    /**
     * Targets January 1 of the current year at the current time of day, and moves it a year ahead
     * once that moment has passed, all in the device default zone rather than the GMT+8 used by
     * showDate. For example, at any hour on Dec 30 the target is 48 hours ahead, giving 2,
     * ignoring daylight-saving shifts. On Jan 1 the second Calendar is read a moment later, so
     * after() is false and the result is 0.
     */
    private fun getDaysUntilNewYear(): Int {
        val calendar = Calendar.getInstance()

        val nextYearCalendar = Calendar.getInstance()
        nextYearCalendar.set(Calendar.MONTH, Calendar.JANUARY)
        nextYearCalendar.set(Calendar.DAY_OF_MONTH, 1)

        if (calendar.after(nextYearCalendar)) {
            nextYearCalendar.add(Calendar.YEAR, 1)
        }

        val timeDifferenceMillis = nextYearCalendar.timeInMillis - calendar.timeInMillis
        // Dividing the difference by the length of a day truncates any partial day.
        val dayInMillis = DateUtils.DAY_IN_MILLIS
        val daysUntilNewYear = (timeDifferenceMillis / dayInMillis).toInt()

        return daysUntilNewYear
    }


    private fun getWishData(): List<WishItem> {
        return arrayOf(
            WishItem("除夕","2024.02.09\n星期五"),
            WishItem("春节","2024.02.10\n星期六"),
            WishItem("清明节","2024.04.04\n星期四"),
            WishItem("母亲节","2024.05.12\n星期天"),
            WishItem("端午节","2024.06.10\n星期一"),
            WishItem("父亲节","2024.06.16\n星期天"),
            WishItem("教师节","2024.09.10\n星期二"),
            WishItem("中秋节","2024.09.17\n星期二"),
            WishItem("国庆节","2024.10.01\n星期二")
        ).toList()
    }

    class WishesAdapter(
        private val items: List<WishItem>,
        private val onClick: (String) -> Unit
    ) : RecyclerView.Adapter<WishesAdapter.WishesHolder>() {

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: WishesHolder, position: Int) = holder.bind(items[position])

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishesHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.wishes_items, parent, false)
            return WishesHolder(view)
        }

        /**
         * bind sets a new listener each time, so a recycled view reports the item it was last
         * bound to. bindingAdapter is the owning WishesAdapter, whose onClick receives the name.
         */
        class WishesHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            companion object {
                @JvmStatic
                fun dispatchWishClick(adapter: WishesAdapter, wish: WishItem, view: View) = adapter.onClick(wish.name)
            }

            fun bind(wish: WishItem) {
                itemView.findViewById<TextView>(R.id.tv_wish).text = wish.name
                itemView.findViewById<TextView>(R.id.tv_other_desc).text = wish.otherDesc
                itemView.setOnClickListener {
                    dispatchWishClick(bindingAdapter as WishesAdapter, wish, it)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showDate() {
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
        // MONTH is zero-based, hence the +1. Only the month is padded, so the day shows 5 while
        // the month shows 05.
        val month = (calendar.get(Calendar.MONTH) + 1).toString()
        val day = calendar.get(Calendar.DAY_OF_MONTH).toString()
        val week = calendar.get(Calendar.DAY_OF_WEEK)

        var dayOfWeek: String = week.toString()
        var paddedMonth = month
        if (paddedMonth.length == 1) {
            paddedMonth = "0$paddedMonth"
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        when (dayOfWeek) {
            "1" -> dayOfWeek = "周日"
            "2" -> dayOfWeek = "周一"
            "3" -> dayOfWeek = "周二"
            "4" -> dayOfWeek = "周三"
            "5" -> dayOfWeek = "周四"
            "6" -> dayOfWeek = "周五"
            "7" -> dayOfWeek = "周六"
        }
        binding!!.dayText.text = day
        binding!!.weekText.text = dayOfWeek
        binding!!.monthText.text = paddedMonth
        binding!!.timeDifference.text = getDaysUntilNewYear().toString()
    }

    override fun init() {
        // 获取并填充系统日期
        showDate()

        // 设置RecyclerView适配器
        val wishes = getWishData()
        // Runs on each row tap and opens the detail screen keyed by the festival name.
        val wishesAdapter = WishesAdapter(wishes) { wishName ->
            // 处理点击事件
            startActivity(Intent(requireContext(), FestivalDetailActivity::class.java).apply {
                putExtra(FestivalDetailActivity.WISH_NAME, wishName)
            })
        }
        binding?.rvWish?.adapter = wishesAdapter
    }

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FakeAssistantFragmentBinding {
        return FakeAssistantFragmentBinding.inflate(inflater)
    }

    override fun onListenInStateFlow() {

    }
}
