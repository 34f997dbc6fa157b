package com.melnoto.partyfinder.event.ui.payment

import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.pojos.SelectablePayment

/**
 * Each key repeats the id passed to SelectablePayment. The adapter matches rows by that id, and
 * the listener reports it, so key and id must stay identical. A null last argument hides the row's
 * image. Some titles are shared, for example two "Ecuador" card entries, so only the id tells them
 * apart.
 */
private val PAYMENT_MAP = mapOf(
    "transfer" to SelectablePayment(
        "transfer",
        "Transferencia",
        "Transferencias o depósitos. Aceptamos transferencias desde todos los bancos.",
        null
    ),
    "kushki" to SelectablePayment(
        "kushki",
        "Tarjeta de Crédito / Débito Ecuador",
        "Tarjetas de crédito y débito Visa y Mastercard. Procesador: Kushki.",
        R.drawable.ic_kushki_logos
    ),
    "kushki-int" to SelectablePayment(
        "kushki-int",
        "Tarjeta de Crédito / Débito Internacional",
        "Tarjetas de crédito y débito Visa y Mastercard. Procesador: Kushki.",
        R.drawable.ic_kushki_logos
    ),
    "paymentez" to SelectablePayment(
        "paymentez",
        "Tarjeta de Crédito / Débito Ecuador",
        "Tarjetas de crédito y débito Diners, Visa y Mastercard. Procesador: Paymentez.",
        R.drawable.ic_paymentez_logos
    ),
    "pmz-int" to SelectablePayment(
        "pmz-int",
        "Tarjeta de Crédito / Débito Internacional",
        "Tarjetas de crédito y débito Diners, Visa y Mastercard de todo el mundo. Procesador: Paymentez.",
        R.drawable.ic_paymentez_logos
    ),
    "free" to SelectablePayment(
        "free",
        "Gratis",
        "Selecciona este método para completar tu compra gratis.",
        null
    ),
    "pg-ef" to SelectablePayment(
        "pg-ef",
        "PagoEfectivo",
        "Paga en efectivo en Western Union Red Activa, Facilito, Almacenes TIA y Ponle+ a nivel nacional",
        R.drawable.ic_pago_efectivo_logos

    ),
    "paypal" to SelectablePayment(
        "paypal",
        "PayPal",
        "Paga utilizando tu saldo de PayPal o tu tarjeta de crédito / débito mediante PayPal.",
        null
    ),
    "test" to SelectablePayment(
        "test",
        "Prueba",
        "Esto no debería aparecer normalmente. Por favor avísanos si ves esta opción.",
        null
    )
)
