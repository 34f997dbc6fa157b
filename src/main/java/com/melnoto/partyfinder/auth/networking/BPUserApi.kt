/*
 * Extends BPUserApi with the authentication requests, each sent as a POST whose reply goes to a
 * caller-supplied callback. Replies that carry a session are decoded into a Session, passed to
 * notifyLogin and then reported as the session's user. The Facebook and Apple logins read the raw
 * reply themselves, because it is either a session or a state object that sends the caller to a
 * merge or confirmation step.
 */
package com.melnoto.partyfinder.auth.networking

import com.android.volley.Request
import com.google.gson.Gson
import com.onesignal.OneSignal
import com.melnoto.partyfinder.auth.interfaces.ProviderRegisterCallback
import com.melnoto.partyfinder.auth.pojos.MergeCredentials
import com.melnoto.partyfinder.auth.pojos.Provider
import com.melnoto.partyfinder.auth.pojos.ProviderState
import com.melnoto.partyfinder.auth.pojos.ProviderUser
import com.melnoto.partyfinder.auth.pojos.SignUpCredentials
import com.melnoto.partyfinder.auth.pojos.SignUpParameters
import com.melnoto.partyfinder.exceptions.ApiError
import com.melnoto.partyfinder.interfaces.ApiCallback
import com.melnoto.partyfinder.interfaces.SimpleApiCallback
import com.melnoto.partyfinder.networking.BPUserApi
import com.melnoto.partyfinder.networking.DefaultHandler
import com.melnoto.partyfinder.pojos.Session
import com.melnoto.partyfinder.pojos.User
import com.melnoto.partyfinder.services.SessionService
import com.melnoto.partyfinder.utils.JsonBuilder

import java.net.URLEncoder

import org.json.JSONObject

fun BPUserApi.login(email: String, password: String, callback: ApiCallback<User>) {
    val body = JsonBuilder()
        .add("email", email)
        .add("password", password)
        .add("device", "Android")
        .json

    // DefaultHandler decodes the reply into a Session before this lambda sees it.
    this.request(Request.Method.POST, "/login", body, DefaultHandler(Session::class.java, SimpleApiCallback { error: ApiError?, result: Session? ->
        if(result != null) {
            // notifyLogin runs before the caller's callback, so SessionService already holds the
            // session when the caller reacts to success.
            notifyLogin(result)
            callback.onSuccessfulRequest(result.user!!)
        }

        if(error != null) {
            callback.onFailedRequest(error)
        }
    }))
}

fun BPUserApi.signup(parameters: SignUpParameters, callback: ApiCallback<User>) {
    // This is the login body plus the profile fields from parameters, with device fixed to
    // Android.
    val body = JsonBuilder()
        .add("name", parameters.name)
        .add("lastname", parameters.lastName)
        .add("idNumber", parameters.idNumber)
        .add("noId", parameters.noId)
        .add("email", parameters.email)
        .add("password", parameters.password)
        .add("device", "Android")
        .json

    this.request(Request.Method.POST, "/signup", body, DefaultHandler(Session::class.java, SimpleApiCallback { error: ApiError?, result: Session? ->
        if(result != null) {
            notifyLogin(result)
            callback.onSuccessfulRequest(result.user!!)
        }

        if(error != null) {
            callback.onFailedRequest(error)
        }
    }))

}

fun BPUserApi.fbLogin(accessToken: String, callback: ProviderRegisterCallback) {
    // No DefaultHandler is used here, so the lambda receives the raw reply string and chooses how
    // to decode it.
    this.request(Request.Method.POST, "/login/facebook", JsonBuilder()
        .add("accessToken", accessToken)
        .add("device", "Android")
        .json,
        SimpleApiCallback { error: ApiError?, response: String? ->
            if(response != null) {
                try {
                    val gson = Gson()
                    // A top-level state key marks an unfinished provider login, and its absence
                    // means the reply is a full Session. For example, a reply whose state decodes
                    // to ProviderState.MERGE calls onMergeRequired with Provider.FACEBOOK and
                    // skips notifyLogin.
                    if(JSONObject(response).has("state")) {
                        val providerUser = gson.fromJson(response, ProviderUser::class.java)
                        // Only MERGE and CONFIRMATION lead to a callback; any other state value
                        // produces none.
                        when(providerUser.state) {
                            ProviderState.MERGE -> callback.onMergeRequired(providerUser, Provider.FACEBOOK)
                            ProviderState.CONFIRMATION -> callback.onConfirmationRequired(providerUser, Provider.FACEBOOK)
                        }
                    } else {
                        val session = gson.fromJson(response, Session::class.java)
                        notifyLogin(session)
                        callback.onSuccessfulLogin(session.user!!)
                    }
                } catch (error: Throwable) {
                    // Any throw inside the try is reported through onFailedRequest. This covers
                    // malformed JSON, a Gson decoding error, the !! on a missing user and an
                    // exception from the caller's own callback. The exception message is used, or
                    // an empty string if there is none.
                    callback.onFailedRequest(ApiError(error.message?: ""))
                }
            }

            if(error != null)
                callback.onFailedRequest(error)
        })
}

fun BPUserApi.appleLogin(authorizationCode: String, callback: ProviderRegisterCallback) {
    val json = JsonBuilder()
        .add("code", authorizationCode)
        .add("device","Android")
        .json

    // The redirect URI is URL-encoded as UTF-8 so its reserved characters survive inside the query
    // string, while the authorization code travels in the body.
    this.request(Request.Method.POST, "/login/apple?redirectUri=" + URLEncoder.encode("https://www.app.example/apps/apple/login", "utf-8"),
        json,
        SimpleApiCallback { error: ApiError?, response: String? ->
            if(response != null) {
                try {
                    val gson = Gson()
                    // Uses the same state check as fbLogin, but reports Provider.APPLE.
                    if(JSONObject(response).has("state")) {
                        val providerUser = gson.fromJson(response, ProviderUser::class.java)
                        when(providerUser.state) {
                            ProviderState.MERGE -> callback.onMergeRequired(providerUser, Provider.APPLE)
                            ProviderState.CONFIRMATION -> callback.onConfirmationRequired(providerUser, Provider.APPLE)
                        }
                    } else {
                        val session = gson.fromJson(response, Session::class.java)
                        notifyLogin(session)
                        callback.onSuccessfulLogin(session.user!!)
                    }
                } catch (error: Throwable) {
                    callback.onFailedRequest(ApiError(error.message?: ""))
                }
            }

            if(error != null)
                callback.onFailedRequest(error)
        })
}

fun BPUserApi.providerSignup(credentials: SignUpCredentials, callback: ApiCallback<User>) {
    val gson = Gson()
    // Gson serializes the credentials object field by field, so its property names become the JSON
    // keys that are sent.
    this.request(Request.Method.POST, "/signup/provider", gson.toJsonTree(credentials),
        DefaultHandler(Session::class.java, SimpleApiCallback { error: ApiError?, session: Session? ->
            if(session != null) {
                notifyLogin(session)
                callback.onSuccessfulRequest(session.user!!)
            }

            if(error != null) {
                callback.onFailedRequest(error)
            }
        }))
}

fun BPUserApi.providerMerge(userId: String, credentials: MergeCredentials, callback: ApiCallback<User>) {
    val gson = Gson()
    val body = gson.toJsonTree(credentials)

    // The path is built from userId, and a successful merge answers with a Session just like a
    // plain login.
    this.request(Request.Method.POST, "/$userId/merge", body, DefaultHandler(Session::class.java, SimpleApiCallback { error: ApiError?, session: Session? ->
        if(session != null) {
            notifyLogin(session)
            callback.onSuccessfulRequest(session.user!!)
        }

        if(error != null) {
            callback.onFailedRequest(error)
        }
    }))
}

fun BPUserApi.resetPassword(email: String, callback: ApiCallback<Boolean>) {
    val body = JsonBuilder()
        .add("email", email)
        .json

    // No handler decodes this reply. Any non-null body counts as success and is reported as true
    // without its content being read.
    this.request(Request.Method.POST, "/reset", body, SimpleApiCallback { error: ApiError?, response: String? ->
        if(response != null) {
            callback.onSuccessfulRequest(true)
        }

        if(error != null)
            callback.onFailedRequest(error)
    })
}

// Links the user id to OneSignal and publishes the session
private fun notifyLogin(session: Session?) {
    // The external id is set only when both the session and its userId are non-null.
    // SessionService is notified in every case, receiving nulls when session is null.
    session?.userId?.let { OneSignal.setExternalUserId(it) }
    SessionService.notify(session?.user, session)
}
