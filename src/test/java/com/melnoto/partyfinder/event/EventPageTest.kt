/*
 * Tests the event module's pages against the server the rule runs. They cover the page built from
 * an event's URL, the toolbar's attend and share actions, and the description, place, gallery and
 * video screens reached from its cards. EventScreens supplies the helpers used throughout: opening
 * the event activity, reading its recycler cards by position, running pending work, and naming the
 * current destination and fragment. attending asks the API directly, so an action is judged by
 * what reached the server. The place tests also drive the permission library's activity and the
 * map the place fragment receives.
 */
package com.melnoto.partyfinder.event

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.card.MaterialCardView
import com.gun0912.tedpermission.TedPermissionActivity
import com.melnoto.partyfinder.AppRule
import com.melnoto.partyfinder.MainActivity
import com.melnoto.partyfinder.NavGraphDirections
import com.melnoto.partyfinder.event.ui.place.PlaceFragment
import com.melnoto.partyfinder.leaveScreenNow
import com.melnoto.partyfinder.networking.BPApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class EventPageTest {
    @get:Rule
    val rule = AppRule()
    private val screens = EventScreens(rule)

    /**
     * Reads the event with the current token and looks for the attending flag in the raw JSON, so
     * the toggle is checked against the server's state rather than the icon.
     */
    private fun attending(url: String) =
        URL(rule.server.apiUrl() + "/events/url/$url").openConnection()
            .apply { setRequestProperty("X-Access-Token", BPApi.accessToken) }
            .getInputStream().reader().readText().contains("\"attending\":true")

    @Test
    fun pageOpenedFromTheBaseAppShowsTheEventByItsUrl() {
        val main = rule.openMain()
        // Navigating to the event from the base app starts the event activity instead of showing a
        // fragment, and that start is taken from nextStarted.
        main.findNavController(com.melnoto.partyfinder.R.id.nav_host_fragment)
            .navigate(NavGraphDirections.toEvent("noche-de-rock-la-carolina"))
        val activity = screens.open(rule.nextStarted()!!)

        // The event's title goes into the collapsing toolbar, and hasController below only shows
        // that an image request was set on the view.
        assertEquals("Noche de Rock en La Carolina", activity.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title)
        assertTrue(activity.findViewById<SimpleDraweeView>(R.id.eventImg).hasController())
        // Cards come in a fixed order: details, place, host, then the updates.
        val details = screens.card(0)
        assertEquals("Noche de Rock en La Carolina", details.text(R.id.titleTxt))
        assertTrue(details.text(R.id.descriptionTxt).startsWith("Cuatro bandas de rock nacional"))
        val place = screens.card(1)
        assertEquals("Parque La Carolina", place.text(R.id.nameTxt))
        assertEquals("Av. de los Shyris y Naciones Unidas, Quito", place.text(R.id.addressTxt))
        assertEquals("Quito Sonoro", screens.card(2).text(R.id.nameTxt))
        // the updates, newest first
        val update = screens.card(3)
        // Four texts of the newest update are compared together, so a swap between any two fields
        // would fail.
        assertEquals(listOf("Quito Sonoro", "Organizador", "Así luce el escenario a dos días del concierto.", "1+"),
            listOf(R.id.hostNameTxt, R.id.hostTypeTxt, R.id.descriptionTxt, R.id.imgCounterTxt).map { update.text(it) })
        assertEquals("¡Se suma una banda invitada sorpresa al cartel!", screens.card(4).text(R.id.descriptionTxt))
        // Five items in all: the three fixed cards and the two updates.
        assertEquals(5, screens.recycler.adapter!!.itemCount)

        // the prices sheet: the cheapest available ticket first, then the purchase
        assertEquals("Desde $15.00", activity.findViewById<TextView>(R.id.pricesTxt).text.toString())
        screens.buy()
        // The purchase screen keeps the event's title in its toolbar.
        assertEquals("Noche de Rock en La Carolina", screens.view<Toolbar>(R.id.toolbar).title)
    }

    @Test
    fun attendAndShareFromTheToolbar() {
        rule.logIn()
        screens.open("noche-de-rock-la-carolina")
        // The actions live in the activity's toolbar menu, and performIdentifierAction triggers
        // them as a tap would.
        val menu = screens.activity.findViewById<Toolbar>(R.id.toolbar).menu
        // The star is compared by the drawable resource it was built from, read through the
        // shadow.
        val star = { shadowOf(menu.findItem(R.id.action_add_event).icon).createdFromResId }
        // the seeded user attends already: the first tap leaves, the second comes back
        assertEquals(R.drawable.ic_baseline_star_orange_24, star())
        menu.performIdentifierAction(R.id.action_add_event, 0)
        // Each tap is followed by a wait on the server's state, so the icon is checked only after
        // the change has arrived there.
        rule.waitUntil { !attending("noche-de-rock-la-carolina") }
        assertEquals(R.drawable.ic_baseline_star_outline_24, star())
        menu.performIdentifierAction(R.id.action_add_event, 0)
        rule.waitUntil { attending("noche-de-rock-la-carolina") }
        assertEquals(R.drawable.ic_baseline_star_orange_24, star())
        // This toast comes from adding the event back, not from removing it.
        assertEquals("¡Guardamos este evento en tus eventos!", ShadowToast.getTextOfLatestToast())

        menu.performIdentifierAction(R.id.action_share, 0)
        // Share starts a chooser; the shared intent sits inside it as EXTRA_INTENT, and its text
        // ends with the event's path.
        val shared = rule.nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/event/noche-de-rock-la-carolina"))
    }

    @Test
    fun readMoreShowsTheWholeDescription() {
        rule.logIn()
        screens.open("feria-gastronomica-centro")
        // Read more is a button inside the first card, not the card itself.
        screens.card(0).findViewById<View>(R.id.readMoreBtn).performClick()
        screens.idle()
        assertEquals("descriptionFragment", screens.destination)
        assertEquals("Feria Gastronómica del Centro", screens.view<Toolbar>(R.id.toolbar).title)
        assertEquals("Más de cuarenta puestos de comida tradicional ecuatoriana en la Plaza San Francisco.",
            screens.view<TextView>(R.id.descriptionTxt).text.toString())
    }

    /**
     * Opens the place screen from the place card, then the permission screen it asks for, and
     * returns the place's map and the permission screen.
     */
    private fun openPlace(): Pair<GoogleMap, TedPermissionActivity> {
        screens.open("noche-de-rock-la-carolina")
        // Clicking the whole place card opens the place screen.
        screens.card(1).performClick()
        screens.idle()
        assertEquals("placeFragment", screens.destination)
        var map: GoogleMap? = null
        (screens.fragment.childFragmentManager.findFragmentById(R.id.mapContainer) as SupportMapFragment)
            .getMapAsync { map = it }
        screens.idle()
        // The place screen asks for location through the library's own activity, and that request
        // must be for fine location alone.
        val ask = rule.nextStarted()!!
        assertEquals(listOf(ACCESS_FINE_LOCATION), ask.getStringArrayExtra(TedPermissionActivity.EXTRA_PERMISSIONS)!!.toList())
        // The activity is then run, so the library can show its dialog or send its request.
        val permission = rule.start<TedPermissionActivity>(ask)
        screens.idle()
        return map!! to permission
    }

    @Test
    fun placeShowsTheMapAndTheWalkingRouteFromTheUser() {
        rule.logIn()
        // With the permission already granted and a last GPS location set, a route can be drawn
        // from the user's position.
        shadowOf(rule.app).grantPermissions(ACCESS_FINE_LOCATION)
        val user = Location(LocationManager.GPS_PROVIDER).apply { latitude = -0.17; longitude = -78.48; time = 1 }
        shadowOf(rule.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, user)
        val (map, _) = openPlace()

        assertEquals("Parque La Carolina", map.markers.single().title)
        // The marker sits on the event's place, and the route runs from the location set above to
        // that place.
        assertEquals(LatLng(-0.1807, -78.4853), map.markers.single().position)
        assertTrue(map.isMyLocationEnabled)
        val route = map.polylines.single().points
        assertEquals(LatLng(-0.17, -78.48), route.first())
        assertEquals(LatLng(-0.1807, -78.4853), route.last())

        // the user leaves before the last location arrives
        (screens.fragment as PlaceFragment).onPermissionGranted()
        screens.activity.leaveScreenNow(R.id.nav_host_fragment)
        screens.idle()
        assertEquals("eventFragment", screens.destination)
    }

    @Test
    fun placeAsksForTheLocationAndShowsOnlyTheEventWhenRefused() {
        rule.logIn()
        val (map, permission) = openPlace()
        // No permission was granted in this test, so the library shows its rationale dialog first.
        val rationale = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("Necesitamos tu ubicación para mostrarte cómo llegar al evento.",
            rationale.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // the library's rationale dialog: its only button goes on to the system's request
        rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        screens.idle()
        // The system request is read from the permission activity's shadow, then answered with a
        // refusal by calling the result method directly.
        val asked = shadowOf(permission).lastRequestedPermission
        assertEquals(listOf(ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        permission.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        screens.idle()

        // On refusal the message card is shown, no location layer or route is drawn, and the
        // camera centers on the event's place.
        assertEquals(View.VISIBLE, screens.view<MaterialCardView>(R.id.deniedPermissionMsg).visibility)
        assertFalse(map.isMyLocationEnabled)
        assertTrue(map.polylines.isEmpty())
        assertEquals(LatLng(-0.1807, -78.4853), map.cameraPosition.target)
    }

    @Test
    fun galleryShowsAnUpdatesImagesFullSize() {
        rule.logIn()
        screens.open("noche-de-rock-la-carolina")
        // The image area of the first update card is what opens the gallery.
        screens.card(3).findViewById<View>(R.id.imgLayout).performClick()
        screens.idle()
        assertEquals("galleryFragment", screens.destination)
        val pager = screens.view<ViewPager>(R.id.galleryViewPager)
        assertEquals(2, pager.adapter!!.count)
        // The counter is one-based: page 0 reads as the first of two.
        assertEquals("1 de 2", screens.view<TextView>(R.id.imageCountTxt).text.toString())
        pager.currentItem = 1
        screens.idle()
        assertEquals("2 de 2", screens.view<TextView>(R.id.imageCountTxt).text.toString())
        // single with isResumed expects exactly one resumed page among the pager's fragments, the
        // one now shown.
        val image = screens.fragment.childFragmentManager.fragments.single { it.isResumed }
            .requireView().findViewById<SimpleDraweeView>(R.id.imageView)
        assertTrue(image.hasController())

        // Closing the gallery returns to the event screen.
        screens.view<View>(R.id.closeBtn).performClick()
        screens.idle()
        assertEquals("eventFragment", screens.destination)
    }

    @Test
    fun videoOfAnUpdateOpensYouTube() {
        rule.logIn()
        // the thumbnail comes from the video host, which no test may reach
        Fresco.getImagePipeline().pause()
        try {
            screens.open("cine-bajo-las-estrellas")
            // the updates come in their own answer, after the page
            val video = { screens.card(screens.recycler.adapter!!.itemCount - 1).findViewById<View>(R.id.videoLayout) }
            rule.waitUntil { video() != null }
            video().performClick()
            // Tapping the video starts a VIEW intent on the video's watch URL rather than an
            // in-app player.
            val intent = rule.nextStarted()!!
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("https://www.youtube.com/watch?v=cineEstrell", intent.dataString)
        } finally {
            Fresco.getImagePipeline().resume()
        }
    }
}
