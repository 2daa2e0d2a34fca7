/*
 * Shows activity_privacy and finishes the screen when its back view's click listener fires.
 */
package com.ixdedor.peak.mine

import android.os.Bundle
import com.ixdedor.peak.databinding.ActivityPrivacyBinding
import top.lormeren.base.view.activity.SimpleActivity
import top.lormeren.utils.setDebouncedClickListener

/**
 * 隐私政策页，展示应用的隐私声明。
 */
class PrivacyActivity : SimpleActivity() {

    private lateinit var binding: ActivityPrivacyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding has to exist before setContentView, which takes its root.
        binding = ActivityPrivacyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setDebouncedClickListener { finish() }
    }
}
