/*
 * Runs a search: beginRequest marks a request as started, then the API search receives this view
 * model to report back to.
 */
package com.melnoto.partyfinder.ui.search.results

import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.viewmodels.EventListViewModel

class SearchViewModel : EventListViewModel() {
    override fun requestEvents(query: String) {
        beginRequest()
        BPApi.events.search(query, this)
    }
}
