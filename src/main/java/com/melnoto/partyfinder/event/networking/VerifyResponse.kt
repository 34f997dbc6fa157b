package com.melnoto.partyfinder.event.networking

import com.paymentez.android.model.Card

/**
 * Response of the [paymentezVerify] and [paymentezIntVerify] calls.
 */
internal class VerifyResponse(val card: Card)
