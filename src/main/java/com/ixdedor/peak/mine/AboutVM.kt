/*
 * Loads contact entries for the about screen from ContactRepo inside viewModelScope and publishes
 * them through a LiveData that the screen reads only. The repository is created lazily on first
 * use. A failed fetch is logged and posts nothing, so observers keep whatever value they had, or
 * none.
 */
package com.ixdedor.peak.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixdedor.peak.base.vm.BaseLoadingVM
import com.ixdedor.peak.mine.entity.ContactUsModel
import com.ixdedor.peak.mine.repo.ContactRepo
import com.ixdedor.peak.utils.kt.ErrorLogger
import kotlinx.coroutines.launch

/**
 * “关于”页面 ViewModel，负责加载联系方式信息。
 */
class AboutVM : BaseLoadingVM() {

    /** 懒加载联系方式仓库。 */
    private val repo by lazy { ContactRepo() }
    private val contactLiveData = MutableLiveData<List<ContactUsModel>>()
    val contactList: LiveData<List<ContactUsModel>> = contactLiveData

    /** 从仓库中查询邮箱联系方式。 */
    fun getEmailContact(): ContactUsModel? {
        // Queries the repository directly and returns its result without touching the LiveData.
        return repo.findEmailContact()
    }

    /** 拉取联系方式列表并发布到 LiveData。 */
    fun loadContactUsData() {
        viewModelScope.launch {
            runCatching {
                val list = repo.fetchContacts()
                // postValue may be called from any thread; the value is delivered to observers
                // later on the main thread.
                contactLiveData.postValue(list)
            }.onFailure { ErrorLogger.log(it) }
        }
    }
}
