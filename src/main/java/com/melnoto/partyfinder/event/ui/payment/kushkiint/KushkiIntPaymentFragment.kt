/*
 * Subclasses KushkiPaymentFragment and changes only fileName, set to kushki-int.html; newInstance
 * takes no arguments.
 */
package com.melnoto.partyfinder.event.ui.payment.kushkiint

import com.melnoto.partyfinder.event.ui.payment.kushki.KushkiPaymentFragment

class KushkiIntPaymentFragment : KushkiPaymentFragment() {

    override val fileName = "kushki-int.html"

    companion object {
        @JvmStatic
        fun newInstance() = KushkiIntPaymentFragment()
    }
}
