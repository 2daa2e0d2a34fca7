/*
 * Supplies ViewPager2 with one fragment per item of the given menu, so the page count and page
 * order follow the menu. Each page's id is its menu item id, which FragmentStateAdapter checks
 * through containsItem to keep or discard saved fragment state.
 */
package com.ixdedor.peak.altitude

import android.view.Menu
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixdedor.peak.R
import com.ixdedor.peak.mine.MineFragment
import com.ixdedor.peak.tools.ToolsFragment

class MainFragmentAdapter(
    private val menu: Menu,
    fragmentActivity: FragmentActivity
) : FragmentStateAdapter(fragmentActivity) {
    override fun containsItem(itemId: Long): Boolean {
        // True only for ids that belong to an item currently in the menu.
        return (0 until menu.size()).any { menu[it].itemId.toLong() == itemId }
    }

    override fun createFragment(position: Int): Fragment {
        // The modulo keeps the index within the menu; with 3 items, position 2 maps to menu[2].
        // Any id other than main or tool yields MineFragment.
        val itemId = menu[position % menu.size()].itemId
        return when (itemId) {
            R.id.menu_main -> AltitudeFragment()
            R.id.menu_tool -> ToolsFragment()
            else -> MineFragment()
        }

    }

    override fun getItemCount(): Int = menu.size()

    override fun getItemId(position: Int): Long = menu[position % menu.size()].itemId.toLong()

}
