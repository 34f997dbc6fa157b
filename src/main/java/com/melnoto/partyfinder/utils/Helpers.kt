/*
 * Stateless top-level helpers for digit-only and ten-digit ID checks, id-to-object lookups with
 * fallbacks, midnight truncation of dates, a connectivity check, event attend, unattend and share
 * actions, keyboard and dialog tweaks, and navigation result passing. They keep no state of their
 * own. The attend and unattend helpers change the Event they are called on before the API answers,
 * then undo that change if the request fails. The navigation helpers store results in saved state
 * handles: a result is written to the previous back stack entry and read from the current entry
 * once navigation has popped back.
 */
package com.melnoto.partyfinder.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.exceptions.ApiError
import com.melnoto.partyfinder.interfaces.ApiCallback
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.pojos.EventTicket
import com.melnoto.partyfinder.pojos.FIELD_EMAIL
import com.melnoto.partyfinder.pojos.FIELD_TEXT
import com.melnoto.partyfinder.pojos.InscriptionField
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

/**
 * Function to check if a String contains only digits
 */
fun String.isNumbers(): Boolean {
    // The star quantifier lets an empty string match, so "" returns true. The pattern is compiled
    // again on every call.
    val pattern = Pattern.compile("^\\d*\$")

    return pattern.matcher(this).matches()
}

/**
 * Function to identify if a string is a valid Ecuadorian Id Number
 */
fun String.isEcuadorianIdNumber() =
    this.isNotEmpty() && this.isNumbers() && this.length == 10

/**
 * Builds one line per map entry as quantity, "x", then ticket name. For example, an entry "a1" to
 * 2 whose ticket is named VIP gives "2x VIP". Ids not found in event.tickets, or a null ticket
 * list, use the unknown-location label. Lines follow the map's iteration order, and an empty map
 * gives an empty string.
 */
fun getTicketList(
    tickets: Map<String, Int>,
    event: Event
): String {
    val list = ArrayList<String>()

    for (entry in tickets) {
        val ticket = event.tickets?.find { eventTicket -> eventTicket.id == entry.key }
        list.add("${entry.value}x ${ticket?.name ?: "Localidad desconocida"}")
    }

    return list.joinToString("\n")
}

/**
 * Never returns null. When the list is null or holds no ticket with this id, it builds a
 * placeholder that keeps the requested id, carries a not-found name and passes zero for its
 * numeric arguments.
 */
fun findTicketById(
    ticketId: String,
    tickets: List<EventTicket>?
): EventTicket {
    return tickets?.find { ticket ->
        ticket.id == ticketId
    } ?: EventTicket(
        ticketId,
        "Localidad no encontrada.",
        null,
        0.0,
        0,
        null
    )
}

/**
 * The ids name and email are answered with built-in required fields without searching the list.
 * Any other id must be present in fields, because first throws NoSuchElementException when nothing
 * matches.
 */
fun findFieldById(
    fieldId: String,
    fields: List<InscriptionField>
): InscriptionField {
    return if (fieldId == "name") {
        InscriptionField(
            "name",
            "Nombre y Apellido",
            true,
            FIELD_TEXT
        )
    } else if (fieldId == "email") {
        InscriptionField(
            "email",
            "Email",
            true,
            FIELD_EMAIL
        )
    } else {
        fields.first { inscriptionField ->
            inscriptionField.id == fieldId
        }
    }
}

/**
 * Returns a new Date at 00:00:00.000 of the same day in the device's default time zone. The
 * receiver is not modified.
 */
fun Date.resetDay(): Date {
    return Calendar.getInstance().apply {
        time = this@resetDay
        this[Calendar.HOUR_OF_DAY] = 0
        this[Calendar.MINUTE] = 0
        this[Calendar.SECOND] = 0
        this[Calendar.MILLISECOND] = 0
    }.time
}

/**
 * Extension function to check if the app is online.
 */
fun Context.isInternetAvailable(): Boolean {
    // Starting at false means a missing service, no active network or null capabilities all report
    // offline.
    var result = false
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        // On API 23 and later, only Wi-Fi or cellular transports count as online. Any other
        // transport leaves result false.
        connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?.apply {
                result = when {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    else -> false
                }
            }
    } else {
        // Older versions read the legacy NetworkInfo type and accept the same two kinds of
        // network.
        connectivityManager?.activeNetworkInfo?.run {
            when (type) {
                ConnectivityManager.TYPE_WIFI -> result = true
                ConnectivityManager.TYPE_MOBILE -> result = true
            }
        }
    }

    return result
}

/**
 * Extension function to "attend" an Event
 */
fun Event.attend(
    context: Context?,
    callback: (() -> Unit)? = null
) {
    // Optimistic update: the flag changes before the request is sent. On failure it is reverted
    // and a toast is shown. The callback runs only on success.
    attending = true

    BPApi.events.attend(
        id,
        object : ApiCallback<Boolean> {
            override fun onSuccessfulRequest(response: Boolean) {
                callback?.invoke()
            }

            override fun onFailedRequest(error: ApiError) {
                attending = false

                Toast.makeText(
                    context,
                    "Ocurrió un error al apuntarte a este evento.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    )
}

/**
 * Extension function to "unattend" an Event
 */
fun Event.unattend(
    context: Context?,
    callback: (() -> Unit)? = null
) {
    // Mirror of attend: the flag is cleared first and restored to true if the request fails.
    attending = false

    BPApi.events.unattend(
        id,
        object : ApiCallback<Boolean> {
            override fun onSuccessfulRequest(response: Boolean) {
                callback?.invoke()
            }

            override fun onFailedRequest(error: ApiError) {
                attending = true

                Toast.makeText(
                    context,
                    "Ocurrió un error al desapuntarte a este evento.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    )
}

/**
 * Extension function to "share" an Event
 */
fun Event.share(context: Context?) {
    // The message holds the title and a link built from url. trimIndent strips the shared leading
    // indentation.
    val message =
        """
        Quieres ir conmigo a ${title}?
        https://www.events.example/event/${url}
        """.trimIndent()

    Intent(Intent.ACTION_SEND).run {
        type = "text/plain"

        putExtra(Intent.EXTRA_SUBJECT, "$title vía FiestaApp")
        putExtra(Intent.EXTRA_TEXT, message)

        // With a null context nothing is started. The chooser lets the user pick the receiving
        // app.
        context?.startActivity(Intent.createChooser(this, "Comparte $title vía:"))
    }
}

/**
 * Extension function to dismiss the keyboard
 */
fun Activity.dismissKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    // The keyboard is hidden only while an input method is accepting text. With no focused view, a
    // null token is passed.
    if (imm.isAcceptingText)
        imm.hideSoftInputFromWindow(this.currentFocus?.windowToken, 0)
}

/**
 * Extension function to set the dialog window background to the card color
 */
fun AlertDialog.adjustBackground() {
    // Does nothing while the dialog has no window.
    window?.setBackgroundDrawable(
        ColorDrawable(ContextCompat.getColor(this.context, R.color.colorCard))
    )
}

/**
 * Extension function for fragments to get a navigation result
 */
fun <T> Fragment.getNavigationResult(key: String = "result") =
    findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<T>(key)

/**
 * Extension function for fragments to set a navigation result
 */
fun <T> Fragment.setNavigationResult(result: T, key: String = "result") {
    // Writing to the previous entry lets the fragment below receive the value through
    // getNavigationResult after this one is popped. Nothing is stored when there is no previous
    // entry.
    findNavController().previousBackStackEntry?.savedStateHandle?.set(key, result)
}

/**
 * Extension function for fragments to clear a result from the saved state handle
 */
fun <T> Fragment.clearNavigationResult(key: String = "result") {
    // Removing a consumed result stops the LiveData from delivering it again when an observer
    // reattaches.
    findNavController().currentBackStackEntry?.savedStateHandle?.remove<T>(key)
}

/**
 * Runs func when the given editor action is triggered on an EditText
 */
fun EditText.on(actionId: Int, func: () -> Unit) {
    // func runs only when the triggered action id equals the requested one.
    setOnEditorActionListener { _, triggeredActionId, _ ->
        if (actionId == triggeredActionId) {
            func()
        }

        // Returning false leaves the event unconsumed, so the editor's default handling for the
        // action still runs.
        false
    }
}
