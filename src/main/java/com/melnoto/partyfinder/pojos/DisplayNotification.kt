/*
 * Turns a raw Notification into the values a list row displays: icon, title, subtitle, date and
 * image. All of these are computed once in init from the notification's action code, actor and
 * metadata map, and handleAction later uses the same action code to decide where a tap navigates.
 * Action codes not listed in a branch fall back to the star icon, the notification's defaultText
 * and no subtitle or image.
 */
package com.melnoto.partyfinder.pojos

import android.net.Uri
import android.view.View
import androidx.annotation.DrawableRes
import androidx.navigation.findNavController
import com.melnoto.partyfinder.NavGraphDirections
import com.melnoto.partyfinder.R
import java.util.Date
import kotlin.math.min

class DisplayNotification (private val notification: Notification) {
    @DrawableRes val iconRes: Int
    val title: String
    val subtitle: String?
    val date: Date?
    val imageUrl: String?

    init {
        // Codes 7 and 11 share the gift icon, and 5 and 6 share the money icon.
        iconRes = when(notification.action) {
            1 -> R.drawable.ic_baseline_new_releases_24
            11 -> R.drawable.ic_baseline_card_giftcard_24
            3 -> R.drawable.ic_baseline_access_time_24
            4 -> R.drawable.ic_baseline_lock_open_24
            5, 6 -> R.drawable.ic_baseline_attach_money_24
            7 -> R.drawable.ic_baseline_card_giftcard_24
            else -> R.drawable.ic_baseline_star_24
        }

        title = when(notification.action) {
            1 -> {
                // The actor is only used as an event when it really is an Event; otherwise a
                // generic phrase stands in for its title.
                val event = if(notification.actor is Event) notification.actor else null
                val eventName = event?.title ?: "un evento que te interesa"
                "Nueva actualización en $eventName"
            }
            11 -> "Recibiste una cortesía"
            3 -> {
                val event = if(notification.actor is Event) notification.actor else null
                val eventName = event?.title ?: "Un evento que te interesa"
                "¡$eventName está apunto de empezar!"
            }
            4 -> {
                // A subject supplied in metadata overrides the fixed private-room message.
                notification.metadata?.get("subject") ?: "Hay una actualización en la sala privada."
            }
            5 -> "Transferencia aprobada"
            6 -> "Pago en efectivo acreditado"
            7 -> "¡${notification.metadata?.get("userName")} te regaló una entrada para ${notification.metadata?.get("eventTitle")}!"
            else -> notification.defaultText ?: "Notificación"
        }

        subtitle = when(notification.action) {
            1 -> {
                val text = notification.metadata?.get("text")
                if(text != null)
                    // Text longer than 50 characters is cut, so an 80-character text shows its
                    // first 50 characters followed by "...".
                    text.substring(0, min(text.length, 50)) + if(text.length > 50) "..." else ""
                else null
            }
            11 -> notification.defaultText ?: "Puedes encontrarlas en la sección \"Mis Entradas\""
	        5, 6 -> {
				val event = if(notification.actor is Event) notification.actor else null
				val eventName = event?.title ?: "Evento desconocido"
				"Ya puedes ver tus entradas para $eventName en la sección \"Mis Entradas\""
	        }
            else -> null
        }

        date = notification.createdAt

        imageUrl = when(notification.action) {
            // An image URL in metadata takes priority over the event's own image.
            1 -> notification.metadata?.get("imageUrl") ?: (notification.actor as? Event)?.image?.url
            11, 3, 4, 5, 6 -> (notification.actor as? Event)?.image?.url
            // For this code the actor is expected to be a User, and its picture is shown.
            7 -> (notification.actor as? User)?.image?.url
            else -> null
        }
    }

    /**
     * Codes outside both branches do nothing when tapped.
     */
    fun handleAction(view: View) {
        when(notification.action) {
            7,
            4,
            5,
            6,
            11 -> {
                view.findNavController().navigate(Uri.parse("https://www.eventhub.example/profile/tickets"))
            }
            1, 3 -> {
                val event = if(notification.actor is Event) notification.actor else null
                // Codes 1 and 3 navigate only if the actor is an Event; otherwise the tap is
                // ignored.
                if(event != null)
                    // Passes both the event's url and the Event object to the event destination.
                    view.findNavController().navigate(NavGraphDirections.toEvent(event.url, event))
            }
        }
    }
}
