package com.ixdedor.peak.mine.repo

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixdedor.peak.base.data.ApiResult
import com.ixdedor.peak.mine.entity.ContactUsModel
import com.ixdedor.peak.utils.MmkvStore
import retrofit2.http.GET
import retrofit2.http.Headers
import top.lormeren.app.NetworkConfig

/** The contact list of the app's config server. */
interface ContactService {
    @Headers("Domain-Name: APP_CONFIG_KEY")
    @GET("contacts")
    suspend fun getContacts(): ApiResult<List<ContactUsModel>>
}

/**
 * Fetches the contact list and keeps the last one fetched in MMKV, with the time it was saved.
 */
class ContactRepo {

    private val service by lazy { NetworkConfig.createService(ContactService::class.java) }
    private val gson = Gson()

    /** Throws when the request fails or the server's status is not 200; nothing is saved then. */
    suspend fun fetchContacts(): List<ContactUsModel> {
        val result = service.getContacts()
        check(result.status == HTTP_OK) { "contacts: status ${result.status}" }
        val list = result.data.orEmpty()
        MmkvStore.defaultMMKV.encode(ContactUsModel.CONTACT_US_MODEL_LIST_MMKV, gson.toJson(list))
        MmkvStore.defaultMMKV.encode(ContactUsModel.CONTACT_US_MODEL_TIME_MMKV, System.currentTimeMillis())
        return list
    }

    /** The saved entry named "Email", or null when none was saved. */
    fun findEmailContact(): ContactUsModel? {
        val json = MmkvStore.defaultMMKV.decodeString(ContactUsModel.CONTACT_US_MODEL_LIST_MMKV) ?: return null
        val list: List<ContactUsModel> = gson.fromJson(json, object : TypeToken<List<ContactUsModel>>() {}.type)
        return list.find { it.name == "Email" }
    }

    companion object {
        const val HTTP_OK = 200
    }
}
