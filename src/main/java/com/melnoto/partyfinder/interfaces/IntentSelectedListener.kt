/*
 * A listener notified with the PurchaseIntent the user picked.
 */
package com.melnoto.partyfinder.interfaces

import com.melnoto.partyfinder.pojos.PurchaseIntent

interface IntentSelectedListener {
    fun onIntentSelected(purchaseIntent: PurchaseIntent)
}
