/*
 * Makes six duck tiles clickable: a tap swaps the tile's image to its selected version and opens a
 * DuckDialog given that tile's number, 1 to 6. Each dialog also gets a lambda that restores the
 * tile's normal image, and DuckDialog decides when that lambda runs. duckDialog holds only the
 * dialog from the latest tap. The listeners are attached in init only if binding is non-null at
 * that moment.
 */
package com.dorlarex.wz.ui.faketabs

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorlarex.wz.databinding.FakeHomeAssistant2Binding
import com.dorlarex.wz.ui.dialog.DuckDialog
import com.dorlarex.wz.ui.fragment.AppBaseFragment
import com.zhaoxulediandian.chat.R

class FakeAssistantFragment2 : AppBaseFragment<FakeHomeAssistant2Binding>() {

    /**
     * Replaced on every tap, so after several taps it refers only to the newest dialog.
     */
    private var duckDialog: DuckDialog? = null

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun init() {
        binding?.run {
            // All six handlers use the same order: mark the tile selected, then build and show the
            // dialog. The tile stays highlighted until the reset lambda runs, and requireActivity
            // throws if the fragment is detached.
            llDuckOne.setOnClickListener {
                ivDuckOne.background = resources.getDrawable(R.mipmap.assistant_duck_one_selected)
                duckDialog = DuckDialog(requireActivity(), 1) {
                    ivDuckOne.background = resources.getDrawable(R.mipmap.assistant_duck_one_img)

                }
                duckDialog?.show()
            }
            llDuckTwo.setOnClickListener {
                ivDuckTwo.background = resources.getDrawable(R.mipmap.assistant_duck_two_selected)
                duckDialog = DuckDialog(requireActivity(), 2) {
                    ivDuckTwo.background = resources.getDrawable(R.mipmap.assistant_duck_two_img)
                }
                duckDialog?.show()
            }
            llDuckThree.setOnClickListener {
                ivDuckThree.background = resources.getDrawable(R.mipmap.assistant_duck_three_selected)
                duckDialog = DuckDialog(requireActivity(), 3) {
                    ivDuckThree.background = resources.getDrawable(R.mipmap.assistant_duck_three_img)
                }
                duckDialog?.show()
            }
            llDuckFour.setOnClickListener {
                ivDuckFour.background = resources.getDrawable(R.mipmap.assistant_duck_four_selected)
                duckDialog = DuckDialog(requireActivity(), 4) {
                    ivDuckFour.background = resources.getDrawable(R.mipmap.assistant_duck_four_img)
                }
                duckDialog?.show()
            }
            llDuckFive.setOnClickListener {
                ivDuckFive.background = resources.getDrawable(R.mipmap.assistant_duck_five_selected)
                duckDialog = DuckDialog(requireActivity(), 5) {
                    ivDuckFive.background = resources.getDrawable(R.mipmap.assistant_duck_five_img)
                }
                duckDialog?.show()
            }
            llDuckSix.setOnClickListener {
                ivDuckSix.background = resources.getDrawable(R.mipmap.assistant_duck_six_selected)
                duckDialog = DuckDialog(requireActivity(), 6) {
                    ivDuckSix.background = resources.getDrawable(R.mipmap.assistant_duck_six_img)
                }
                duckDialog?.show()
            }
        }
    }

    /**
     * Inflates without the container, so the root view is not attached here.
     */
    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?) = FakeHomeAssistant2Binding.inflate(inflater)

    override fun onListenInStateFlow() {

    }
}
