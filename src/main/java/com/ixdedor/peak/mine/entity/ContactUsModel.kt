package com.ixdedor.peak.mine.entity

/**
 * All fields have defaults, so an instance can be built with no arguments.
 */
data class ContactUsModel(val name: String = "", val url :String = "", val icon: Int = 0, val iconUrl: String = "",val account: String = "", var isShowAccount: Boolean = false) {
    companion object {
        /**
         * MMKV keys of the saved contact list and of its time.
         */
        const val CONTACT_US_MODEL_LIST_MMKV = "CONTACT_US_MODEL_LIST_MMKV"
        const val CONTACT_US_MODEL_TIME_MMKV = "CONTACT_US_MODEL_TIME_MMKV"
    }
}
