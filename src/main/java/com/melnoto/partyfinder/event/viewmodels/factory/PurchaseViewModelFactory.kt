/*
 * Builds the requested view model by reflection, calling its public constructor that takes exactly
 * one Event and passing it the stored event.
 */
package com.melnoto.partyfinder.event.viewmodels.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.melnoto.partyfinder.pojos.Event

/**
 * Creates view models whose constructor takes an event.
 */
class PurchaseViewModelFactory(
    private val event: Event
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getConstructor(Event::class.java)
            .newInstance(event)
    }
}
