/*
 * Checks that BaseListAdapter and NetworkStateListAdapter handle a network status in the same way.
 * LOADING inserts a state row after the items, FAILED changes that row in place, and SUCCESS
 * removes it. Tapping the row's retry button calls the shared callback. One helper runs this
 * sequence on either adapter, taking the adapter and its status setter, and records the change
 * notifications it emits.
 */
package top.lormeren.base.view.adapter.listadapter

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import callback.ActionCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import top.lormeren.R
import top.lormeren.base.model.entity.NetworkStatus
import top.lormeren.base.view.adapter.viewholder.BaseViewHolder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkStateListAdapterTest {

    /**
     * Strings compare by value for both identity and content.
     */
    private val diff = object : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }
    private var retries = 0
    /**
     * Counts retry taps across both adapters.
     */
    private val retry = ActionCallback { ++retries }

    @Test
    fun stateRowFollowsStatusAndRetries() {
        // A minimal subclass with a platform list layout that binds nothing; only the state row is
        // checked.
        val simple = object : BaseListAdapter<String>(retry, diff) {
            override fun getItemLayoutId() = android.R.layout.simple_list_item_1
            override fun bindItem(holder: BaseViewHolder, item: String) {}
        }
        simple.submitList(listOf("a", "b"))
        checkStateRow(simple, simple::setNetworkStatus)
        val diffing = object : NetworkStateListAdapter<String>(retry, diff) {
            override fun getItemLayoutId() = android.R.layout.simple_list_item_1
            override fun bindItem(holder: BaseViewHolder, item: String) {}
        }
        diffing.submitList(listOf("a", "b"))
        // NetworkStateListAdapter is checked through its adapter property, the
        // RecyclerView.Adapter it exposes.
        checkStateRow(diffing.adapter, diffing::setNetworkStatus)
        // One retry tap per adapter.
        assertEquals(2, retries)
    }

    private fun checkStateRow(adapter: RecyclerView.Adapter<BaseViewHolder>, setStatus: (NetworkStatus) -> Unit) {
        val events = mutableListOf<String>()
        // Logs each notification as a sign plus its start position; for example, "+2" is an insert
        // at position 2.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events += "+$positionStart" }
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { events += "~$positionStart" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { events += "-$positionStart" }
        })
        setStatus(NetworkStatus.LOADING)
        setStatus(NetworkStatus.FAILED)
        // Two items plus the state row.
        assertEquals(3, adapter.itemCount)
        // Builds and binds a holder for position 2 with that position's view type, so the state
        // row's layout and its retry button exist.
        val holder = adapter.createViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(2))
        adapter.bindViewHolder(holder, 2)
        holder.itemView.findViewById<View>(R.id.network_state_retry)!!.performClick()
        setStatus(NetworkStatus.SUCCESS)
        // Exactly one insert, one change and one remove, all at position 2.
        assertEquals(listOf("+2", "~2", "-2"), events)
        assertEquals(2, adapter.itemCount)
    }
}
