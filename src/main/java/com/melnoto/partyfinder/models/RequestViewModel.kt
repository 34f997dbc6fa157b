package com.melnoto.partyfinder.models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melnoto.partyfinder.exceptions.ApiError
import com.melnoto.partyfinder.interfaces.ApiCallback

/**
 * Subclasses act as the request callback and get loading and error state.
 */
abstract class RequestViewModel<T> : ViewModel(), ApiCallback<T> {

    private val _loading = MutableLiveData(false)
    private val _error = MutableLiveData<ApiError?>()

    val loading: LiveData<Boolean> = _loading
    val error: LiveData<ApiError?> = _error

    protected open fun beginRequest() {
        // Skips a second start while loading. postValue applies on the main thread later, so this
        // sees only applied values.
        if (_loading.value == true) {
            return
        }
        _loading.postValue(true)
        // Clears the previous error while the new request runs.
        _error.postValue(null)
    }

    override fun onSuccessfulRequest(response: T) {
        _loading.postValue(false)
    }

    override fun onFailedRequest(error: ApiError) {
        _loading.postValue(false)
        _error.postValue(error)
    }

    /**
     * A screen that starts observing calls this first, so it doesn't show an error that an earlier
     * screen of the same scope has already shown.
     */
    fun clearError() {
        _error.value = null
    }

    protected fun reset() {
        _loading.postValue(false)
        _error.postValue(null)
    }
}
