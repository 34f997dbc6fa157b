package com.melnoto.partyfinder.pojos

/**
 * The number of unread notifications.
 */
data class NotificationCount(val count: Int)
