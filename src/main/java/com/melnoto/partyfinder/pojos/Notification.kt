package com.melnoto.partyfinder.pojos

import java.util.Date

/**
 * actor is the Event the notification is about, or the User who sent a gift (action 7).
 */
class Notification(
    val action: Int,
    val actor: Any?,
    val metadata: Map<String, String>?,
    val defaultText: String?,
    val createdAt: Date?
)
