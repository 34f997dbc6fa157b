/*
 * Holds a user's ticket selection for one event as LiveData and turns it into a purchase request.
 * The ticket, seat, donation and discount methods each publish fresh copies of the maps and list,
 * then call resetIntent so that any prepared intent and chosen payment method are dropped.
 * Choosing a payment method serializes the selection, seats, forms, vaccination proofs, discount
 * and donations into JSON and hands it, with this view model, to preparePurchase. A successful
 * response is published on intent.
 */
package com.melnoto.partyfinder.event.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnoto.partyfinder.event.networking.preparePurchase
import com.melnoto.partyfinder.event.pojos.VaccinationFormValues
import com.melnoto.partyfinder.models.RequestViewModel
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.Discount
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.pojos.PurchaseIntent
import com.melnoto.partyfinder.pojos.Seat
import com.melnoto.partyfinder.utils.JsonArrayBuilder
import com.melnoto.partyfinder.utils.JsonBuilder

class PurchaseViewModel(
    val event: Event
): RequestViewModel<PurchaseIntent>() {
    private val _selectedTickets = MutableLiveData<Map<String, Int>>(mapOf())
    val selectedTickets: LiveData<Map<String, Int>>
        get() = _selectedTickets

    private val _seats = MutableLiveData<List<Seat>>(emptyList())
    val seats: LiveData<List<Seat>>
        get() = _seats

    /**
     * Forms, vaccination proofs, donations and discount start without a value, so setPaymentMethod
     * leaves their keys out of the request until they are set.
     */
    private val _forms = MutableLiveData<Array<out Map<String, String?>>>()
    val forms: LiveData<Array<out Map<String, String?>>>
        get() = _forms

    private val _vaccinationProofs = MutableLiveData<Array<VaccinationFormValues>>()
    val vaccinationProofs: LiveData<Array<VaccinationFormValues>>
        get() = _vaccinationProofs

    private val _donations = MutableLiveData<Map<String, Double>>()
    val donations: LiveData<Map<String, Double>>
        get() = _donations

    private val _discount = MutableLiveData<Discount>()
    val discount: LiveData<Discount>
        get() = _discount

    private val _paymentMethod = MutableLiveData<String>()
    val paymentMethod: LiveData<String>
        get() = _paymentMethod

    private val _intent = MutableLiveData<PurchaseIntent>()
    val intent: LiveData<PurchaseIntent>
        get() = _intent

    val ticketQty: Int
        get() = selectedTickets.value?.values?.sum() ?: 0

    val subtotal: Double
        get() {
            // Sums price times quantity for each selected ticket, where a donation amount for that
            // id replaces the listed price, then subtracts the discount. Example: two of a 10.0
            // ticket plus a 25.0 donation give 45.0 before any discount. An id missing from
            // event.tickets with no donation counts as 0.0.
            var money = 0.0

            _selectedTickets.value?.forEach { (id, qty) ->
                val ticket = event.tickets?.find { id == it.id }
                val price = _donations.value?.get(id) ?: ticket?.price ?: 0.0

                money += price * qty
            }

            return _discount.value?.let { money - it.calcDiscount(money) }
                ?: money
        }

    /**
     * True when any selected ticket type is marked invite-only, and false if the event has no
     * ticket list.
     */
    val requiresInvitation: Boolean
        get() = event.tickets?.any { it.inviteOnly && selectedTickets.value?.containsKey(it.id) == true }
            ?: false

    fun addTicket(ticketId: String) {
        val map = _selectedTickets.value?.toMutableMap() ?: mutableMapOf()
        // The total of all selected tickets is capped by this ticket's limit, or 20 without one
        val maxQty = event.tickets?.find { ticketId == it.id }?.limit
            ?: 20

        // Example: with a limit of 5 and selections {A: 3, B: 2}, the sum is already 5, so nothing
        // changes and the intent is kept.
        if (map.values.sum() >= maxQty)
            return

        map[ticketId] = (map[ticketId] ?: 0) +1

        _selectedTickets.value = map
        resetIntent()
    }

    fun subtractTicket(ticketId: String) {
        val map = _selectedTickets.value?.toMutableMap() ?: mutableMapOf()

        map[ticketId] = (map[ticketId] ?: 0) -1

        // Subtracting an id that was never selected briefly stores -1, which this check drops, so
        // the map never holds zero or negative counts.
        if ((map[ticketId] ?: 0) <= 0)
            map.remove(ticketId)

        _selectedTickets.value = map
        resetIntent()
    }

    fun addSeat(seat: Seat) {
        val qty = ticketQty
        // Each seat also counts one ticket of its own type toward the cap; a seat past the cap is
        // not taken.
        addTicket(seat.eTicketId)
        // A rise in ticketQty is the only sign that addTicket accepted the ticket.
        if (ticketQty > qty)
            _seats.value = (_seats.value?.toMutableList() ?: mutableListOf())
                .apply { add(seat) }
    }

    fun removeSeat(seat: Seat) {
        _seats.value = (_seats.value?.toMutableList() ?: mutableListOf())
            .apply { remove(seat) }
        subtractTicket(seat.eTicketId)
    }

    fun setForms(forms: Array<out Map<String, String?>>) {
        _forms.value = forms
    }

    fun setVaccinationProofs(proofs: Array<VaccinationFormValues>) {
        _vaccinationProofs.value = proofs
    }

    fun changeDonationValue(ticketId: String, value: Double) {
        val map = _selectedTickets.value?.toMutableMap() ?: mutableMapOf()
        val donations = _donations.value?.toMutableMap() ?: mutableMapOf()

        // A value below 1 deselects the ticket and drops its donation. Otherwise the ticket is
        // fixed at quantity 1 and the donation becomes its price in subtotal; for example, 0.5
        // removes it, while 12.0 selects one at 12.0.
        if (value < 1)  {
            map.remove(ticketId)
            donations.remove(ticketId)
        } else {
            map[ticketId] = 1
            donations[ticketId] = value
        }
        // postValue applies these maps later on the main thread, so reading subtotal right after
        // this call can still see the old values.
        _donations.postValue(donations)
        _selectedTickets.postValue(map)
        resetIntent()
    }

    fun setDiscount(discount: Discount) {
        resetIntent()
        _discount.value = discount
    }

    fun removeDiscount() {
        resetIntent()
        _discount.value = null
    }

    fun setPaymentMethod(method: String) {
        // Choosing the method that is already chosen sends no second request. resetIntent clears
        // the method, so after a changed selection the same method can be requested again.
        if (method == _paymentMethod.value)
            return

        _paymentMethod.value = method
        beginRequest()

        JsonBuilder()
            .add("client", "android")
            .add("tickets", selectedTickets.value)
            .add("paymentMethod", method)
            .apply {
                seats.value?.let { seats ->
                    add("seats", seats.map { it.id }.toTypedArray())
                }

                forms.value?.let { forms ->
                    add("forms", JsonArrayBuilder().apply {
                        forms.forEach { map ->
                            add(JsonBuilder().apply {
                                map.forEach { (key, value) ->
                                    if (value == null)
                                        return@forEach
                                    add(key, value)
                                }
                            })
                        }
                    })
                }

                vaccinationProofs.value?.let { proofs ->
                    add("vaccinationProofs", JsonArrayBuilder().apply {
                        proofs.forEach { add(it.toJson()) }
                    })
                }

                discount.value?.let { discount ->
                    add("discount", discount)
                }

                donations.value?.let {
                    addDoubleMap("donations", it)
                }
            }
            .json
            .also {
                BPApi.events.preparePurchase(event.id, it, this)
            }
    }

    private fun resetIntent() {
        // The cleared method and intent are posted, so observers see them only after the current
        // main-thread work finishes.
        _paymentMethod.postValue(null)
        reset()
        _intent.postValue(null)
    }

    override fun onSuccessfulRequest(response: PurchaseIntent) {
        super.onSuccessfulRequest(response)
        _intent.postValue(response)
    }
}
