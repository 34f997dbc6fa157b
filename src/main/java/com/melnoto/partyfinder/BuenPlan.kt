/*
 * Application class that sets up networking, session state, image loading and push notifications
 * at process start, then routes the user whenever the session changes. onCreate registers this
 * object with SessionService, so session updates arrive in onSessionUpdate. That method restarts
 * the task on the main screen when both user and session are present, and on the auth screen
 * otherwise. OneSignal calls notificationOpened for a tapped push, which jumps to the
 * notifications destination of the main navigation graph.
 */
package com.melnoto.partyfinder

import android.content.Context
import android.content.Intent

import androidx.navigation.NavDeepLinkBuilder

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.android.play.core.splitcompat.SplitCompatApplication
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal
import com.melnoto.partyfinder.interfaces.SessionUpdateListener
import com.melnoto.partyfinder.models.SessionManager
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.Session
import com.melnoto.partyfinder.pojos.User
import com.melnoto.partyfinder.services.SessionService

class BuenPlan : SplitCompatApplication(), SessionUpdateListener, OneSignal.NotificationOpenedHandler {
    override fun onCreate() {
        super.onCreate()
        BPApi.init(this)
        SessionManager.init(this)
        SessionService.addListener(this)
        // Java memory and transcoding: the pipeline then needs no native libraries.
        Fresco.initialize(
            this,
            ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build()
        )

        // Pushes that arrive while the app is in front appear as system notifications, and taps on
        // them come back to notificationOpened.
        OneSignal.startInit(this)
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .setNotificationOpenedHandler(this)
            .unsubscribeWhenNotificationsAreDisabled(true)
            .init();

        // Must follow SessionManager.init, since it reads the stored user; it runs only here, so
        // it links the user present at process start.
        registerForNotifications()
    }

    private fun launchMain() {
        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK is required because the start comes from the application context, not an
        // activity; CLEAR_TASK drops the previous screens so Back cannot return to them.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    private fun launchLogin() {
        val intent = Intent()
        intent.setClassName("com.melnoto.partyfinder", "com.melnoto.partyfinder.auth.AuthActivity")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    override fun onSessionUpdate(user: User?, session: Session?) {
        // Both must be non-null to count as logged in; if either one is null, the user goes to
        // login.
        if(user != null && session != null) {
            launchMain()
        }
        else {
            launchLogin()
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        SplitCompat.install(this)
    }

    override fun notificationOpened(result: OSNotificationOpenResult?) {
        val pendingIntent = NavDeepLinkBuilder(this)
            .setGraph(R.navigation.nav_graph)
            .setDestination(R.id.navigation_notifications)
            .createPendingIntent()
        // The content of result is not read: every opened notification leads to the same screen.
        pendingIntent.send()
    }

    private fun registerForNotifications() {
        val user = SessionManager.currentUser
        if(user != null) {
            OneSignal.setExternalUserId(user.id)
        }
    }
}
