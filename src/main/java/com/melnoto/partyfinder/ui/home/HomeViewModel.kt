/*
 * Loads the home sections. requestEvents starts the request and passes itself to the API as the
 * callback, and a success publishes the response through items with postValue, which may be called
 * from any thread.
 */
package com.melnoto.partyfinder.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnoto.partyfinder.models.RequestViewModel
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.HomeItem

open class HomeViewModel : RequestViewModel<List<HomeItem>>() {

  private val _items = MutableLiveData<List<HomeItem>>()
  val items: LiveData<List<HomeItem>>
    get() = _items

  open fun requestEvents() {
    beginRequest()
    BPApi.custom.home(this)
  }

  override fun onSuccessfulRequest(response: List<HomeItem>) {
    super.onSuccessfulRequest(response)
    _items.postValue(response)
  }

}
