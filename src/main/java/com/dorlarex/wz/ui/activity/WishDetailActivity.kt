/*
 * Shows the wishes for one name, which is passed in the WISH_NAME intent extra. onCreate inflates
 * the binding, sets the title, then loads the list with loadWishList on the IO dispatcher and
 * hands it to WishesAdapter. The adapter binds each WishItem's name and tag into one row. Without
 * the extra, the activity finishes at once.
 */
package com.dorlarex.wz.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.dorlarex.wz.databinding.ActivityWishDetailsBinding
import com.gyf.immersionbar.ImmersionBar
import com.zhaoxulediandian.chat.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import xitang.wifi.dorlarex.WishItem
import xitang.wifi.dorlarex.loadWishList

class WishDetailActivity : AppCompatActivity() {
   private lateinit var binding: ActivityWishDetailsBinding
    companion object{
        /**
         * Intent extra key for the wish name, which is used both as the title and as the
         * loadWishList argument.
         */
        const val WISH_NAME = "wish_name"

        /**
         * Closes the screen by finishing the given activity.
         */
        @JvmStatic
        fun onBackClick(activity: WishDetailActivity, view: View) {

                      activity.finish()
          
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWishDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ImmersionBar.with(this).init()

        // Wired before the extra check, so the back button has a listener even when the activity
        // finishes right away.
        binding.backImg.setOnClickListener(ActionClickListener(1, this))
        val name = intent.getStringExtra(WISH_NAME)
        // Without a name, nothing can be loaded, so the activity ends here and return keeps the
        // rest of onCreate from running.
        if (name==null){
            finish()
            return
        }
        binding.title.text = name
        // Load the wishes off the main thread, then swap the progress bar for the list
        lifecycleScope.launch {
            // loadWishList runs in this block on the IO dispatcher. The lines below run back on the
            // main thread, and only if lifecycleScope
            // was not cancelled by destroy.
            val  wishes = withContext(Dispatchers.IO) { loadWishList(
                  this@WishDetailActivity,
                  name
              ) }
            // The progress bar is swapped for the list only once data arrives; an empty result
            // still shows an empty list.
            binding.progressBar.visibility = View.GONE
            binding.rvFestival.visibility = View.VISIBLE
            binding.rvFestival.adapter = WishesAdapter(wishes)

        }

    }
    /**
     * Read-only adapter: one row per WishItem, in list order.
     */
    class WishesAdapter(private val items: List<WishItem>) : RecyclerView.Adapter<WishesAdapter.WishesHolder>(){

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: WishesHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishesHolder {
            // attachToRoot is false because RecyclerView attaches the row itself.
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.wishes_detail_items, parent, false)
            return WishesHolder(
                view
            )
        }

        inner class WishesHolder(view: View) : RecyclerView.ViewHolder(view) {
            fun bind(wish: WishItem) {
                with(itemView) {
                    findViewById<TextView>(R.id.tv_wish).text = wish.name
                    // The tag is shown after a fixed label prefix.
                    findViewById<TextView>(R.id.tv_type).text = "标签：${wish.tag}"
                }
            }

        }

    }
}
