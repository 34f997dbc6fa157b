package com.melnoto.partyfinder.event.pojos

import androidx.annotation.DrawableRes

data class SelectablePayment(
    val id: String, val name: String, val description: String, @DrawableRes val imageRes: Int?
)
