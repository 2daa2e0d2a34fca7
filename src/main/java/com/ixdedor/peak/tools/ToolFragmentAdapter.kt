/*
 * Supplies the two tool pages to a ViewPager2. Page 0 is the compass and every other position is
 * the level, with the page count and stable ids taken from the tools string array.
 */
package com.ixdedor.peak.tools

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixdedor.peak.R
import top.lormeren.app.AppContext

class ToolFragmentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private val toolNames = AppContext.get().resources.getStringArray(R.array.tools_array)

    override fun createFragment(position: Int): Fragment =
        if (position == 0) CompassFragment() else GradienterFragment()

    override fun getItemCount(): Int = toolNames.size

    /**
     * Ids are title hash codes, and containsItem accepts exactly those ids.
     */
    override fun getItemId(position: Int): Long = toolNames[position].hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean {
        for (title in toolNames) {
            if (title.hashCode().toLong() == itemId) {
                return true
            }
        }
        return false
    }
}
