/*
 * Shows blessing texts for a category picked from a dropdown. onCreate builds the dropdown in
 * handlePopup and loads the first category. Each pick in PopUpAdapter sets the label, closes the
 * popup and calls fetchData again. fetchData cancels any running load, pauses, reads the list on
 * the IO dispatcher and hands it to a new WishDetailAdapter, whose rows copy their text to the
 * clipboard. The label's arrow points up while the popup is shown and is set back by the dismiss
 * listener.
 */
package com.dorlarex.wz.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dorlarex.wz.databinding.ActivityBlessingsPediaBinding
import com.gyf.immersionbar.ImmersionBar
import com.zhaoxulediandian.chat.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xitang.wifi.dorlarex.WishItem
import xitang.wifi.dorlarex.loadWishList

class BlessingsPediaActivity : AppCompatActivity() {
    /**
     * Forwards to the private back handler of the given activity, exposed as a JVM static method.
     */
    companion object {
        @JvmStatic
        fun onBackClicked(activity: BlessingsPediaActivity, view: View) = activity.onBackClicked(view)
    }

    lateinit var binding: ActivityBlessingsPediaBinding
    /**
     * Holds the adapter built by the latest completed load, and is null before the first one
     * finishes.
     */
    var wishDetailAdapter: WishDetailAdapter?=null
    private lateinit var typePopupWindow: PopupWindow

    private var loadJob: Job? = null

    private fun fetchData(wishName:String) {
        // The spinner is hidden only when a load completes, so a cancelled load leaves it up for
        // the load that replaced it.
        binding.progressBar.visibility = View.VISIBLE
        // A newer pick cancels the load still running, so an older list cannot replace its list.
        loadJob?.cancel()
        // Runs in lifecycleScope, so the load is also cancelled when the activity is destroyed.
        loadJob = lifecycleScope.launch {
            // Cancelling during this one-second pause skips the load altogether.
            delay(1000L)
            // Only loadWishList runs on the IO dispatcher; the code after it resumes on the main
            // thread, where views may be changed.
            val wishList = withContext(Dispatchers.IO) {
                loadWishList(this@BlessingsPediaActivity, wishName)
            }
            wishDetailAdapter= WishDetailAdapter(wishList)
            binding.progressBar.visibility = View.GONE
            binding.rvFestival.visibility = View.VISIBLE
            binding.rvFestival.adapter=WishDetailAdapter(wishList)
        }
    }

    /**
     * The list is fixed when the adapter is built, so a new category gets a new adapter rather
     * than an update to this one.
     */
    class WishDetailAdapter(private val items: List<WishItem>) :
        RecyclerView.Adapter<WishDetailAdapter.WishDetailHolder>() {
        inner class WishDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvWish: TextView = itemView.findViewById(R.id.tv_wish)
            private val tvCopy: TextView = itemView.findViewById(R.id.tv_copy)
            fun bind(wish: WishItem) {
                tvWish.text = wish.content
                // Each bind replaces the listener, so a recycled row copies the wish it shows now.
                tvCopy.setOnClickListener {
                    // 复制文本
                    val clipboardManager =
                        itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText("祝福大全", wish.content)
                    clipboardManager.setPrimaryClip(clipData)
                    Toast.makeText(itemView.context, "复制成功", Toast.LENGTH_SHORT).show()

                }
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: WishDetailHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishDetailHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.tool_items, parent, false)
            return WishDetailHolder(view)
        }
    }

    /**
     * The first entry is the category loaded at start and the one PopUpAdapter highlights at
     * position 0.
     */
    private fun getData(): List<String> {
        return listOf("全部", "春节", "元旦", "元宵节", "清明节", "母亲节", "端午节", "儿童节", "中秋节", "父亲节", "国庆节", "中秋节", "生日", "结婚")
    }

    class PopUpAdapter(private val items: List<String>, private val onClick: (name: String) -> Unit) :
        RecyclerView.Adapter<PopUpAdapter.PopupHolder>() {
        /**
         * Starts at 0 so the first entry is highlighted before any tap. handlePopup builds this
         * adapter once, so the choice persists when the popup reopens.
         */
        private var selectedItemPos = 0

        inner class PopupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvWish: TextView = itemView.findViewById(R.id.tv_wish)
            fun bind(name: String) {
                tvWish.text = name
                itemView.setOnClickListener {
                    // Both the old and the new row are rebound so only one looks selected. With 0
                    // selected, tapping row 3 sets selectedItemPos to 3 and redraws rows 0 and 3.
                    val previousPos = selectedItemPos
                    selectedItemPos = adapterPosition
                    notifyItemChanged(previousPos)
                    notifyItemChanged(selectedItemPos)
                    onClick(name)
                }
                // Colours are set on every bind, for both states, so a recycled row loses the look
                // of its last entry.
                itemView.isSelected = adapterPosition == selectedItemPos
                val backgroundColor = if (itemView.isSelected) "#1A28CD8B" else "#F2F2F2"
                tvWish.backgroundTintList = ColorStateList.valueOf(Color.parseColor(backgroundColor))
                val textColor = if (itemView.isSelected) "#28CD8B" else "#212121"
                tvWish.setTextColor(Color.parseColor(textColor))
            }

        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: PopupHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopupHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.drop_down_items, parent, false)
            return PopupHolder(view)
        }
    }

    /**
     * Builds the popup and only then attaches the anchor's click listener, so typePopupWindow is
     * initialised before onPopupAnchorClicked can read it.
     */
    private fun handlePopup() {
        typePopupWindow = PopupWindow(this)
        // Inflated without a parent, so the popup's size comes from the width and height set
        // below.
        val popupView = LayoutInflater.from(this).inflate(R.layout.drop_down_layout, null)
        val rvPopup: RecyclerView = popupView.findViewById(R.id.rv_selection)
        // Runs after the adapter has moved its selection; dismissing here fires the dismiss
        // listener before the new load starts.
        rvPopup.adapter = PopUpAdapter(getData()) {
            binding.tvCurrentType.text = it // 更新文本内容
            typePopupWindow.dismiss() // 关闭弹窗
            fetchData(it)
        }

        with(typePopupWindow) {
            contentView = popupView //要显示的布局view
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
            //设置对弹窗外触摸事件的响应
            isFocusable = true
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Runs however the popup closes, whether by a pick, an outside touch or back, and
            // restores the down arrow.
            setOnDismissListener {
                binding.tvCurrentType.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.mipmap.arrow_down,
                    0
                )
            }
        }
        binding.tvCurrentType.setOnClickListener {
            onPopupAnchorClicked(it)
        }
    }

    // 响应弹出菜单的锚点点击事件
    private fun onPopupAnchorClicked(view: View) {
        // 检查 PopupWindow 是否已经显示
        if (!typePopupWindow.isShowing) {
            // 显示 PopupWindow 下拉菜单
            typePopupWindow.showAsDropDown(view, 0, 30, Gravity.NO_GRAVITY)
            // The arrow turns up only when the popup was not already showing and has just been
            // shown 30 pixels below the label.
            binding.tvCurrentType.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.arrow_up,
                0
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before handlePopup and fetchData, which read the binding's views.
        binding = ActivityBlessingsPediaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handlePopup()
        fetchData("全部")
        ImmersionBar.with(this)
            .init()

        binding.backImg.setOnClickListener {
            onBackClicked(it)
        }

    }

    // 响应返回按钮点击事件
    private fun onBackClicked(view: View) {
        finish()
    }
}
