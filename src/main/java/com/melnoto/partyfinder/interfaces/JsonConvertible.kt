/*
 * A contract for objects that can build a Gson JsonObject of themselves.
 */
package com.melnoto.partyfinder.interfaces

import com.google.gson.JsonObject

interface JsonConvertible {
    fun toJson(): JsonObject
}
