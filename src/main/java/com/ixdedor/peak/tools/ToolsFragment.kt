/*
 * Shows a two-page tools screen where the page changes only when the chooser view is tapped, never
 * by swiping. initViews runs three setup steps in order: it sizes a cover view to the status bar
 * height, attaches the lazily built adapter to the pager with touch input off, and wires a
 * debounced click to toggleTab. toggleTab restyles the two labels and jumps to the other page
 * based on isFirstTabSelected, then flips the flag, so the flag tracks which page is shown.
 */
package com.ixdedor.peak.tools

import android.graphics.Color
import android.os.Bundle
import com.ixdedor.peak.R
import com.ixdedor.peak.base.fragment.BaseFragment
import com.ixdedor.peak.databinding.FragmentToolsBinding
import top.lormeren.utils.StatusBarUtils
import top.lormeren.utils.setDebouncedClickListener

class ToolsFragment : BaseFragment<FragmentToolsBinding>() {

    private var isFirstTabSelected = true

    private val adapter by lazy {
        ToolFragmentAdapter(this@ToolsFragment)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        adjustHeight()
        setupViewPager()
        bindChooseView()
    }

    override fun createBinding(): FragmentToolsBinding {
        return FragmentToolsBinding.inflate(layoutInflater)
    }

    private fun adjustHeight() {
        // When hostContext is null this step is skipped, and the cover view keeps its inflated
        // height.
        hostContext?.let {
            val height = StatusBarUtils.getStatusBarHeight(it)
            val layoutParams = binding.statusBarCoverView.layoutParams
            layoutParams.height = height
        }
    }

    private fun setupViewPager() {
        binding.toolViewPager.apply {
            adapter = this@ToolsFragment.adapter
            // With user input off, toggleTab is the only way the pager moves.
            isUserInputEnabled = false
        }
    }

    private fun bindChooseView() {
        binding.chooseView.setDebouncedClickListener { toggleTab() }
    }

    /**
     * When the first tab was selected, the gradient label becomes white on the main-color shape
     * and compass becomes black on transparent, and the reverse when it was not.
     */
    private fun toggleTab() {
        binding.gradient.apply {
            setTextColor(if (isFirstTabSelected) Color.WHITE else Color.BLACK)
            setBackgroundResource(if (isFirstTabSelected) R.drawable.shape_main_color_6dp else R.color.transparent)
        }

        binding.compass.apply {
            setTextColor(if (isFirstTabSelected) Color.BLACK else Color.WHITE)
            setBackgroundResource(if (isFirstTabSelected) R.color.transparent else R.drawable.shape_main_color_6dp)
        }

        // Goes to page 1 if the first tab was showing, otherwise page 0; false turns off the
        // smooth-scroll animation.
        binding.toolViewPager.setCurrentItem(if (isFirstTabSelected) 1 else 0, false)
        // Must run last: the restyling and the page choice above all branch on the value from
        // before the tap.
        isFirstTabSelected = !isFirstTabSelected
    }

}
