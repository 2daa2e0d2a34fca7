/*
 * Turns a subclass's createBinding result into the fragment's view: onCreateView stores it in
 * binding and returns its root, then onViewCreated calls initViews, so binding is ready by then.
 */
package com.ixdedor.peak.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import top.lormeren.base.view.fragment.SimpleFragment

/**
 * A fragment whose view comes from [createBinding]; [initViews] runs after [initData].
 */
abstract class BaseFragment<VB : ViewBinding> : SimpleFragment() {
    /**
     * Readable from outside but set only in onCreateView; reading it before that has run throws.
     */
    lateinit var binding: VB
        private set

    abstract fun createBinding(): VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(savedInstanceState)
    }

    open fun initViews(savedInstanceState: Bundle?) {}
}
