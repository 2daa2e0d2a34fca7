package com.ixdedor.peak.base.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A ViewModel whose work reports its state in [loadingLiveData]: [LOADING] while [loadingLaunch]
 * runs, then [LOADED] when the block returns true, [FAILED] when it returns false or throws.
 */
open class BaseLoadingVM : ViewModel() {
    private val loading = MutableLiveData<Int>()
    val loadingLiveData: LiveData<Int> = loading

    fun loadingLaunch(
        dispatcher: CoroutineDispatcher,
        block: suspend CoroutineScope.() -> Boolean,
        onError: (Throwable) -> Unit
    ): Job = viewModelScope.launch(dispatcher) {
        loading.postValue(LOADING)
        try {
            loading.postValue(if (block()) LOADED else FAILED)
        } catch (e: Throwable) {
            loading.postValue(FAILED)
            onError(e)
        }
    }

    companion object {
        const val LOADING = 0
        const val LOADED = 1
        const val FAILED = 2
    }
}
