/*
 * Keeps the logged-in user and session in memory, saves them to preferences as Gson JSON, and
 * hands the session id to BPApi as its access token. init must run first with a context. It
 * restores both values only when both were saved, then registers with SessionService for later
 * updates. Each update replaces both fields. A missing user or session removes both saved entries,
 * and a null session clears the token.
 */
package com.melnoto.partyfinder.models

import android.content.Context

import com.google.gson.Gson
import com.melnoto.partyfinder.interfaces.SessionUpdateListener
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.Session
import com.melnoto.partyfinder.pojos.User
import com.melnoto.partyfinder.services.SessionService
import com.melnoto.partyfinder.utils.PrefsHelper

private const val SESSION_PREF = "SESSION_PREF"
private const val USER_PREF = "USER_PREF"

object SessionManager : SessionUpdateListener {

    /**
     * Set by init; reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context

    private var user: User? = null
    val currentUser: User?
        get() = user
    val isUserLoggedIn: Boolean
        get() = user != null
    private var session: Session? = null
    val currentSession: Session?
        get() = session

    override fun onSessionUpdate(user: User?, session: Session?) {
        this.user = user
        // Keeps a new Session built from only id, device and userId instead of holding the passed
        // object.
        this.session = session?.run { Session(id, device, userId) }

        if (user != null && session != null) {
            val gson = Gson()

            val sUser = gson.toJson(user)
            val sSession = gson.toJson(session)

            PrefsHelper.saveToPreferences(appContext, USER_PREF, sUser)
            PrefsHelper.saveToPreferences(appContext, SESSION_PREF, sSession)
        } else {
            PrefsHelper.removeFromPreferences(appContext, USER_PREF)
            PrefsHelper.removeFromPreferences(appContext, SESSION_PREF)
        }

        BPApi.accessToken = session?.id
    }

    fun init(appContext: Context) {
        this.appContext = appContext
        val sUser = PrefsHelper.readFromPreferences(appContext, USER_PREF, null)
        val sSession = PrefsHelper.readFromPreferences(appContext, SESSION_PREF, null)
        if (sUser != null && sSession != null) {
            val gson = Gson()
            user = gson.fromJson(sUser, User::class.java)
            session = gson.fromJson(sSession, Session::class.java)
            BPApi.accessToken = session?.id
        }

        SessionService.addListener(this)
    }
}
