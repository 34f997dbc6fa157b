/*
 * Receives the user and session together; either one may be null.
 */
package com.melnoto.partyfinder.interfaces

import com.melnoto.partyfinder.pojos.Session
import com.melnoto.partyfinder.pojos.User

interface SessionUpdateListener {
    fun onSessionUpdate(user: User?, session: Session?)
}
