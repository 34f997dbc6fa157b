/*
 * Turns one notification JSON object into a Notification for Gson. The action is read first
 * because it decides which class the actor is parsed as. The nested actor, metadata and date go
 * back through the same Gson context, so its registered adapters and settings apply to them.
 */
package com.melnoto.partyfinder.pojos

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Date

/**
 * Parses a notification's actor as a User for a gift (action 7) and as an Event otherwise.
 */
class NotificationDeserializer : JsonDeserializer<Notification> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Notification {
        val obj = json.asJsonObject
        // A missing or JSON null action becomes 0, which selects Event for the actor.
        val action = obj.get("action")?.takeUnless { it.isJsonNull }?.asInt ?: 0
        val actorClass = if (action == 7) User::class.java else Event::class.java
        // An actor that is absent, null or not an object, such as a bare id string, leaves actor
        // null instead of failing the whole notification.
        val actor = obj.get("actor")?.takeIf { it.isJsonObject }?.let {
            context.deserialize<Any>(it, actorClass)
        }
        val metadata: Map<String, String>? = obj.get("metadata")?.takeIf { it.isJsonObject }?.let {
            context.deserialize(it, object : TypeToken<Map<String, String>>() {}.type)
        }
        return Notification(
            action,
            actor,
            metadata,
            obj.get("defaultText")?.takeUnless { it.isJsonNull }?.asString,
            obj.get("createdAt")?.takeUnless { it.isJsonNull }?.let { context.deserialize<Date>(it, Date::class.java) }
        )
    }
}
