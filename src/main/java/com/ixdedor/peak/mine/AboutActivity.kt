/*
 * Shows the app version and a contact email loaded through AboutVM, with buttons for back and the
 * privacy page. onCreate subscribes to contactList before loadVersion triggers the fetch, so the
 * list posted by the view model reaches bindContacts. bindContacts looks for an entry named
 * "Email", fills its text and makes a click open a mail chooser, copy the address and show a
 * toast, logging any failure.
 */
package com.ixdedor.peak.mine

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.ixdedor.peak.R
import com.ixdedor.peak.databinding.ActivityAboutBinding
import com.ixdedor.peak.mine.entity.ContactUsModel
import com.ixdedor.peak.utils.kt.ErrorLogger
import com.ixdedor.peak.utils.kt.ToastHelper
import top.lormeren.base.view.activity.SimpleActivity
import top.lormeren.utils.ActivityUtils
import top.lormeren.utils.copyToClipboard
import top.lormeren.utils.setDebouncedClickListener

/**
 * 关于页，展示版本信息并处理联系邮箱的唤起与复制。
 */
class AboutActivity : SimpleActivity() {

    private lateinit var binding: ActivityAboutBinding
    /** 关于页 VM，用于拉取联系方式信息。 */
    private val viewModel: AboutVM by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Observing is set up before loadVersion starts the fetch, so the first posted list is
        // delivered here.
        observeContactData()
        bindClickListeners()
        loadVersion()
    }

    /** 处理返回与隐私政策点击。 */
    private fun bindClickListeners() {
        binding.back.setDebouncedClickListener { finish() }
        binding.tvPrivacy.setDebouncedClickListener {
            ActivityUtils.startActivity(this, PrivacyActivity::class.java)
        }
    }

    /** 更新版本号并触发联系方式拉取。 */
    private fun loadVersion() {
        // The version text is a fixed string here; the same call also starts loading the contacts.
        binding.appVersion.text = "V2.0.0"
        viewModel.loadContactUsData()
    }

    /** 订阅联系方式数据，用于渲染邮箱信息。 */
    private fun observeContactData() {
        viewModel.contactList.observe(this) { bindContacts(it) }
    }

    /**
     * 绑定邮箱按钮与点击事件。
     *
     * @param list 联系方式列表。
     */
    private fun bindContacts(list: List<ContactUsModel>) {
        // Entries with other names are ignored, and a later "Email" entry overwrites the text and
        // listener of an earlier one. An empty list leaves the progress view shown.
        list.forEach { model ->
            when (model.name) {
                "Email" -> {
                    // The contact_us_email resource is used as a format pattern, with the account
                    // inserted as its argument.
                    binding.tvEmail.text = String.format(getString(R.string.contact_us_email), model.account)
                    binding.tvEmail.setDebouncedClickListener {
                        // Parsing, starting the chooser or copying may throw; the error is logged
                        // instead, and a failure while starting the chooser skips the copy and
                        // toast after it.
                        runCatching {
                            // 通过选择器打开邮件应用，并复制邮箱地址。
                            val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse(model.url))
                            startActivity(Intent.createChooser(emailIntent, getString(R.string.mail_to_email_title)))
                            copyToClipboard(this, model.account, null)
                            ToastHelper.show(this, getString(R.string.copy_success))
                        }.onFailure { ErrorLogger.log(it) }
                    }
                    // The progress view is hidden only once an "Email" entry has been bound.
                    binding.progress.visibility = View.GONE
                }
            }
        }
    }
}
