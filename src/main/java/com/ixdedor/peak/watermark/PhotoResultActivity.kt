package com.ixdedor.peak.watermark

import android.net.Uri
import android.os.Bundle
import com.ixdedor.peak.databinding.ActivityPhotoResultBinding
import top.lormeren.base.view.activity.SimpleActivity
import top.lormeren.utils.setDebouncedClickListener

/**
 * Shows the watermarked photo that WaterMarkCameraActivity saved, passed as the Uri extra
 * "resultImage". Back returns to the camera.
 */
class PhotoResultActivity : SimpleActivity() {

    private lateinit var binding: ActivityPhotoResultBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        @Suppress("DEPRECATION")
        val resultImage = intent.getParcelableExtra<Uri>("resultImage")
        binding.ivPhoto.setImageURI(resultImage)
        binding.ivBack.setDebouncedClickListener { finish() }
    }
}
