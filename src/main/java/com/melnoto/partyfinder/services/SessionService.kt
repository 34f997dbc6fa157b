package com.melnoto.partyfinder.services

import com.melnoto.partyfinder.interfaces.SessionUpdateListener
import com.melnoto.partyfinder.pojos.Session
import com.melnoto.partyfinder.pojos.User

/**
 * Один общий экземпляр класса SessionService, который прослушивет изменения в сеансе и
 * распределяет информацию об сеансе между различными частями приложения
 */
object SessionService {

    private val listeners: MutableList<SessionUpdateListener> = mutableListOf()

    /**
     * Duplicates are kept, so a listener added twice is notified twice.
     */
    fun addListener(listener: SessionUpdateListener) {
        listeners.add(listener)
    }
    fun removeListener(listener: SessionUpdateListener) {
        listeners.remove(listener)
    }
    fun notify(currentUser: User?, currentSession: Session?) {
        // Calls listeners synchronously on the caller's thread, in the order they were added.
        listeners.forEach { listener: SessionUpdateListener ->
            listener.onSessionUpdate(currentUser, currentSession)
        }
    }
}
