/*
 * Shows a list of wish texts for a chosen type, with a drop-down for picking the type and a copy
 * button on each entry. init builds the popup first, then loads a first list. A tap in
 * PopUpAdapter calls back to set the header text, close the popup and call fetchData. fetchData
 * shows the progress bar, cancels any load still running, waits, reads the list with loadWishList
 * on the IO dispatcher and hands it to a new WishDetailAdapter. The header's arrow icon switches
 * to up when the popup opens and back to down when it is dismissed.
 */
package com.dorlarex.wz.ui.faketabs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.dorlarex.wz.databinding.FakeHomeToolBinding
import com.dorlarex.wz.ui.fragment.AppBaseFragment
import com.zhaoxulediandian.chat.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import xitang.wifi.dorlarex.WishItem
import xitang.wifi.dorlarex.loadWishList

class FakeToolFragment: AppBaseFragment<FakeHomeToolBinding>() {

    /**
     * Set only in handlePopup, so any access before init runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var typePopupWindow : PopupWindow
    /**
     * Null until the first load finishes, then replaced by an adapter over each newly loaded list.
     */
    var wishDetailAdapter : WishDetailAdapter? = null


    override fun init() {
        // handlePopup must run first so typePopupWindow exists before the header click or a row
        // tap can use it.
        handlePopup()
        fetchData("")
    }

    override fun onListenInStateFlow() {

    }

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FakeHomeToolBinding {
        return FakeHomeToolBinding.inflate(inflater)
    }

    /**
     * Null until fetchData first runs, then always the most recently launched load.
     */
    private var loadJob: Job? = null

    private fun fetchData(wishName: String){
        binding?.progressBar?.visibility = View.VISIBLE
        // A newer pick cancels the load still running, so an older list cannot replace its list.
        loadJob?.cancel()
        // Runs in lifecycleScope, so the load is cancelled when the fragment is destroyed. The
        // one-second delay keeps the progress bar up for at least that long.
        loadJob = lifecycleScope.launch {
            delay(1000)
            // The context is captured on the main thread so that loadWishList gets it without
            // touching the fragment from the IO thread.
            val context = requireContext()
            val wishList = withContext(Dispatchers.IO){
                loadWishList(context, wishName)
            }
            wishDetailAdapter = WishDetailAdapter(wishList)
            // withContext resumes on the main dispatcher, so view updates are allowed here. The
            // null-safe binding calls cover a view that was torn down during the load.
            binding?.progressBar?.visibility = View.GONE
            binding?.rvFestival?.visibility = View.VISIBLE
            binding?.rvFestival?.adapter = WishDetailAdapter(wishList)
        }
    }

    /**
     * Entries of the type drop-down, in display order. PopUpAdapter highlights position 0 before
     * any tap.
     */
    private fun getData(): List<String>{
        return listOf(
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
        )
    }

    private fun handlePopup(){
        typePopupWindow = PopupWindow(requireContext())
        // Inflated with a null root because this view becomes the popup's content rather than a
        // child of a parent.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.drop_down_layout, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_selection)
        // dismiss runs before fetchData, so the dismiss listener resets the arrow before the new
        // load shows the progress bar.
        recyclerView.adapter =  PopUpAdapter(getData()){ newItem ->
            binding?.tvCurrentType?.text = newItem
            typePopupWindow.dismiss()
            fetchData(newItem)
        }

        typePopupWindow.contentView = view
        typePopupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        typePopupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable together with outside touch lets a tap outside the popup or the back key close
        // it. A background drawable is set as well.
        typePopupWindow.isFocusable = true
        typePopupWindow.isOutsideTouchable = true
        typePopupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        typePopupWindow.setOnDismissListener {
            binding?.tvCurrentType?.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.arrow_down,0)

        }
        binding?.tvCurrentType?.setOnClickListener{
            // The isShowing check keeps a second tap from showing the popup again while it is
            // open. The popup is placed 30 pixels below the header.
            if (!typePopupWindow.isShowing){
                typePopupWindow.showAsDropDown(it,0,30,Gravity.NO_GRAVITY)
                binding?.tvCurrentType?.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.arrow_up,0)
            }
        }
    }

    class PopUpAdapter(private val items:List<String>,private val onClick : (String) -> Unit): RecyclerView.Adapter<PopUpAdapter.PopupHolder>(){
        /**
         * Starts at 0, so the first row looks selected before the user taps anything.
         */
        private var selectedItemPos = 0
        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: PopupHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopupHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.drop_down_items, parent, false)
            return PopupHolder(view)
        }

        inner class PopupHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
            private val tvWish = itemView.findViewById<TextView>(R.id.tv_wish)

            fun bind(name:String){
                with(itemView){
                    tvWish.text = name
                    // Moving the selection from row 0 to row 3 rebinds both rows, so only row 3
                    // shows as selected. Then the tapped name is passed to onClick.
                    setOnClickListener{
                        val previousPos = selectedItemPos
                        selectedItemPos = adapterPosition
                        notifyItemChanged(previousPos)
                        notifyItemChanged(selectedItemPos)
                        onClick(name)
                    }
                    // The selected state is set again on every bind, so a recycled row view does
                    // not keep an old highlight.
                    isSelected = adapterPosition == selectedItemPos
                    val color = if (isSelected) "" else ""
                    val textColor = if (isSelected) "" else ""
                    tvWish.backgroundTintList =  ColorStateList.valueOf(Color.parseColor(color))
                    tvWish.setTextColor(Color.parseColor(textColor))
                }
            }
        }
    }

    /**
     * Holds a fixed list, so showing a new list means creating a new adapter, which is what
     * fetchData does.
     */
    class WishDetailAdapter(private val items : List<WishItem>) : RecyclerView.Adapter<WishDetailAdapter.WishDetailHolder>(){

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: WishDetailHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishDetailHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.tool_items, parent, false)
            return WishDetailHolder(view)
        }

        inner class WishDetailHolder(itemView: View):RecyclerView.ViewHolder(itemView){
            private val tvWish = itemView.findViewById<TextView>(R.id.tv_wish)
            private val tvCopy = itemView.findViewById<TextView>(R.id.tv_copy)

            fun bind(wish: WishItem){
                tvWish.text = wish.content

                // Puts the item's content on the system clipboard as plain text, replacing the
                // current clip, then shows a short toast.
                tvCopy.setOnClickListener{
                    val clipboardManager = itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("", wish.content)
                    clipboardManager.setPrimaryClip(clip)
                    Toast.makeText(itemView.context,"",Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

}
