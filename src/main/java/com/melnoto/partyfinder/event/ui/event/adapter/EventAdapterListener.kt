/*
 * Merges the read-more, map and update callbacks into one listener type.
 */
package com.melnoto.partyfinder.event.ui.event.adapter

interface EventAdapterListener : ReadMoreListener, EventMapListener, UpdateInteractionListener
