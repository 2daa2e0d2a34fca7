package top.lormeren.base.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * The base of every fragment: [hostContext] is set while the fragment is attached, and
 * [initData] runs once its view is created.
 */
open class SimpleFragment : Fragment() {
    var hostContext: Context? = null
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostContext = context
    }

    override fun onDetach() {
        hostContext = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(savedInstanceState)
    }

    open fun initData(savedInstanceState: Bundle?) {}
}
