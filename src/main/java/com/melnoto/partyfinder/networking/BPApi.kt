package com.melnoto.partyfinder.networking

import android.content.Context

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

import com.melnoto.partyfinder.BuildConfig

/**
 * The API address that the build sets; the system property bp.api points the app at another server.
 */
val BASE_URL: String
    get() = System.getProperty("bp.api") ?: BuildConfig.BP_API

object BPApi {
    /**
     * Created on first request, so init must have run by then. It uses the application context so
     * the queue outlives any Activity.
     */
    private val mRequestQueue: RequestQueue by lazy {
        Volley.newRequestQueue(mContext.applicationContext)
    }

    var accessToken : String? = null

    // User API
    val users = BPUserApi()

    // Event API
    val events = BPEventApi()

    // Transfer API
    val transfers = BPTransferApi()

    // Custom API
    val custom = BPCustomApi()

    // Vaccination Proof API
    val vaccinationProof = BPVaccinationProofApi()

    private lateinit var mContext: Context
    /**
     * Call this before any request; reading mContext earlier throws because it is lateinit.
     */
    fun init(context: Context) {
        mContext = context
    }

    fun<T> addToRequestQueue(req: Request<T>) {
        mRequestQueue.add(req)
    }
}
