/*
 * An unchecked exception whose fixed Spanish message says init was never called.
 */
package com.melnoto.partyfinder.exceptions

class UninitializedException : RuntimeException() {
    override val message: String
        get() = "La instancia no fue inicializada con el método init."
}
