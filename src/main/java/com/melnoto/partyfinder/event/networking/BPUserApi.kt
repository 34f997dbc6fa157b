/*
 * Fetches the list at /me/vaccinationProofs with GET and lets DefaultHandler parse it into
 * SavedVaccinationProof items, using a TypeToken that keeps the element type.
 */
package com.melnoto.partyfinder.event.networking

import com.android.volley.Request
import com.google.gson.reflect.TypeToken
import com.melnoto.partyfinder.event.pojos.SavedVaccinationProof
import com.melnoto.partyfinder.interfaces.ApiCallback
import com.melnoto.partyfinder.networking.BPUserApi
import com.melnoto.partyfinder.networking.DefaultHandler

fun BPUserApi.getVaccinationProofs(
    callback: ApiCallback<List<SavedVaccinationProof>>
) {
    request(Request.Method.GET, "/me/vaccinationProofs", DefaultHandler(
        object : TypeToken<List<SavedVaccinationProof>>() {}.type, callback
    ))
}
