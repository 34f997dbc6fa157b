package com.melnoto.partyfinder.event

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.melnoto.partyfinder.AppRule
import com.melnoto.partyfinder.event.ui.payment.error.ErrorFragment
import com.melnoto.partyfinder.event.ui.payment.loading.LoadingFragment
import com.melnoto.partyfinder.event.viewmodels.PurchaseViewModel

/** The purchase flow as a test drives it: from the event page's buy button to the payment forms. */
class PurchaseScreens(private val rule: AppRule) {
    val screens = EventScreens(rule)
    val purchase: PurchaseViewModel
        get() = ViewModelProvider(screens.nav.getBackStackEntry(R.id.purchase_nav_graph)).get(PurchaseViewModel::class.java)

    /** Logs in, opens the event, buys and taps add on the ticket rows at [rows]. */
    fun buy(url: String, vararg rows: Int) {
        rule.logIn()
        screens.open(url)
        screens.buy()
        rows.forEach { row(R.id.selectTicketsRecycler, it).findViewById<View>(R.id.addBtn).performClick() }
        screens.idle()
    }

    fun row(recycler: Int, position: Int, page: Fragment = screens.fragment) = rule.item(page.requireView().findViewById(recycler), position)

    fun click(id: Int, page: Fragment = screens.fragment) {
        page.requireView().findViewById<View>(id).performClick()
        screens.idle()
    }

    /** What the payment screen shows under its methods: loading, an error or the method's form. */
    val form: Fragment? get() = screens.fragment.childFragmentManager.findFragmentById(R.id.paymentContainerView)

    /** Chooses the method on the payment screen and waits for its form, or the error. */
    fun choose(method: String): Fragment? {
        val names = if (purchase.subtotal > 0) purchase.event.payments!!.map { it.name } else listOf("free")
        row(R.id.paymentRecycler, names.indexOf(method)).performClick()
        rule.waitUntil { form.let { it != null && it !is LoadingFragment } && purchase.loading.value == false }
        screens.idle()
        return form
    }

    val error: String get() = (form as ErrorFragment).requireView().text(R.id.errorTxt)

    /** The Paymentez form's own navigation (the cards pager, then the OTP screen), if it shows, and its page. */
    val cards get() = (form?.childFragmentManager?.findFragmentById(R.id.container) as? NavHostFragment)?.navController
    val cardsPage: Fragment get() = form!!.childFragmentManager.findFragmentById(R.id.container)!!.childFragmentManager.primaryNavigationFragment!!
    /** A tab of the cards pager: 0 the saved cards, 1 add card. */
    fun tab(position: Int): Fragment = cardsPage.childFragmentManager.findFragmentByTag("f$position")!!
}

/** The Compose nodes of a view, merged as a screen reader reads them, by their texts. */
fun View.nodes() = ((this as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)
    .associateBy { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString(" ") { it.text } }

fun View.tap(text: String) = nodes().getValue(text).config[SemanticsActions.OnClick].action!!()
