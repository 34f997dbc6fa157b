package com.melnoto.partyfinder

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.RequestQueue
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melnoto.partyfinder.models.SessionManager
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.Session
import com.melnoto.partyfinder.services.SessionService
import com.paymentez.android.Paymentez
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.server.StandInServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * Runs a test against a fresh stand-in backend that the app is pointed at, and does the host's
 * part of running the app: the main looper idled while the app waits for answers, and the
 * activities that the app asks for started as the system would.
 */
class AppRule : ExternalResource() {
    lateinit var server: StandInServer
    val app: BuenPlan
        get() = RuntimeEnvironment.getApplication() as BuenPlan

    override fun before() {
        server = StandInServer.start(0)
        System.setProperty("bp.api", server.apiUrl())
        // Robolectric makes a new application for each test of one process: the listeners of
        // the earlier ones go, and the session they left is ended.
        @Suppress("UNCHECKED_CAST")
        val listeners = SessionService::class.java.getDeclaredField("listeners")
            .apply { isAccessible = true }.get(SessionService) as MutableList<Any>
        listeners.retainAll { it === SessionManager || it === app }
        // FileProvider keeps the paths of the first app's files, which lie elsewhere for each test.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Android creates the manifest's providers before the app starts (the Facebook SDK
        // initialises from its own); Robolectric creates one only when it is first used.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
            ?.forEach { app.contentResolver.acquireContentProviderClient(it.authority)?.close() }
        SessionService.notify(null, null)
        shadowOf(app).clearNextStartedActivities()
    }

    override fun after() {
        server.stop()
        // Answers still on their way belong to this test: Volley drops them once cancelled.
        val queue = BPApi::class.java.getDeclaredField("mRequestQueue\$delegate").apply { isAccessible = true }.get(BPApi) as Lazy<*>
        if (queue.isInitialized()) (queue.value as RequestQueue).cancelAll(RequestQueue.RequestFilter { true })
        Paymentez.answerWith(null)
    }

    /**
     * Logs in on the backend and hands the session to the app, as a login on the screens does.
     */
    fun logIn(email: String = "user@example.com", password: String = "secret123") {
        val body = JsonObject().apply {
            addProperty("email", email)
            addProperty("password", password)
            addProperty("device", "Android")
        }
        val connection = URL(server.apiUrl() + "/users/login").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        val session = Gson().fromJson(connection.inputStream.reader(), Session::class.java)
        SessionService.notify(session.user, session)
    }

    /**
     * Logs in and starts MainActivity, which the app asks for once the session is set.
     */
    fun openMain(): MainActivity = openMainController().get()

    /**
     * Opens MainActivity as openMain does, and answers its controller, which recreates it as a
     * rotation does.
     */
    fun openMainController(): ActivityController<MainActivity> {
        logIn()
        return Robolectric.buildActivity(MainActivity::class.java, nextStarted()!!).setup()
    }

    /**
     * Calls the backend directly, as another device of the user would; answers the status code.
     */
    fun call(method: String, path: String, token: String? = BPApi.accessToken): Int {
        val connection = URL(server.apiUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("X-Access-Token", token)
        return connection.responseCode
    }

    /**
     * Lets the app run for a while: its answers arrive and its main looper is idled meanwhile.
     */
    fun waitFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        waitUntil { System.currentTimeMillis() > end }
    }

    /**
     * Idles the main looper, where Volley delivers its answers, until the condition holds.
     */
    fun waitUntil(seconds: Int = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "Timed out waiting" }
            Thread.sleep(20)
        }
    }

    /**
     * The item at the position of the recycler, scrolled into view (again, if it came later).
     */
    fun item(recycler: RecyclerView, position: Int): View {
        waitUntil { recycler.scrollToPosition(position); recycler.findViewHolderForAdapterPosition(position) != null }
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The intent of the activity that the app asked for last, or null.
     */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * Starts the activity of the intent, as the system would.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: Intent): T {
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
