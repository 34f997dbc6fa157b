/*
 * Exercises the map screen with GoogleMap under Robolectric. openMap grants fine location and
 * plants a last known GPS fix. It then opens the main activity through a controller so it can be
 * recreated later, and navigates to the map. The permission library's activity is then started by
 * hand so it reports the grant and my-location turns on. The tests check nearby markers, the info
 * window adapter, directions, opening an event, redrawing after recreation, the distance cut-off,
 * and the denied-permission message.
 */
package com.melnoto.partyfinder.ui

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.MarkerOptions
import com.melnoto.partyfinder.AppRule
import com.melnoto.partyfinder.MainActivity
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.shownFragment
import com.melnoto.partyfinder.ui.map.EventMapWindowAdapter
import com.melnoto.partyfinder.ui.map.MapFragment
import androidx.navigation.fragment.findNavController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapTest {
    @get:Rule
    val rule = AppRule()

    private lateinit var main: MainActivity
    private lateinit var controller: ActivityController<MainActivity>

    /** The map of the map screen on show, once it is ready. */
    private fun shownMap(): GoogleMap {
        // getMapAsync answers through a callback, so the map is captured in a local and polled
        // until it is set.
        var map: GoogleMap? = null
        (main.shownFragment().childFragmentManager.findFragmentById(R.id.mapContainer) as SupportMapFragment)
            .getMapAsync { map = it }
        rule.waitUntil { map != null }
        return map!!
    }

    /**
     * Opens the map with the location permission granted and the device at the given place.
     */
    private fun openMap(lat: Double, lng: Double): GoogleMap {
        shadowOf(rule.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            // A current timestamp keeps the planted fix recent.
            time = System.currentTimeMillis()
        }
        shadowOf(rule.app.getSystemService(LocationManager::class.java))
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        // The controller is kept in a field so a test can recreate the activity later.
        controller = rule.openMainController()
        main = controller.get()
        main.shownFragment().findNavController().navigate(R.id.mapFragment)
        rule.waitUntil { main.shownFragment() is MapFragment }
        val map = shownMap()
        // TedPermission asks in its own activity, which finds the permission granted.
        rule.waitUntil { shadowOf(rule.app).peekNextStartedActivity() != null }
        // Robolectric only records started intents, so the permission activity is launched
        // explicitly to let it deliver its answer.
        rule.start<Activity>(rule.nextStarted()!!)
        assertTrue(map.isMyLocationEnabled)
        return map
    }

    @Test
    fun mapShowsNearbyEventsOpensOneAndRoutesToIt() {
        val map = openMap(-0.1807, -78.4853)
        // Waiting for more than three markers ensures the nearby events have been placed, not just
        // the first of them.
        rule.waitUntil { map.markers.size > 3 }
        val marker = map.markers.first { it.title == "Noche de Rock en La Carolina" }

        // The adapter is built separately to inspect the view it returns for a marker. The image
        // in that view loads asynchronously.
        val windows = EventMapWindowAdapter(main)
        val window = windows.getInfoWindow(marker)
        assertEquals(marker.title, window.findViewById<TextView>(R.id.txtEventName).text)
        val image = window.findViewById<ImageView>(R.id.eventImg)
        rule.waitUntil { image.drawable != null }

        map.performMarkerClick(marker)
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_directions, 0)
        rule.waitUntil { map.polylines.isNotEmpty() }
        // The single route drawn by the directions action must end exactly at the marker's
        // position.
        assertEquals(marker.position, map.polylines.single().points.last())

        map.performInfoWindowClick(marker)
        assertEquals("noche-de-rock-la-carolina", rule.nextStarted()!!.getStringExtra("eventUrl"))

        // rotated: the events kept from before are drawn on the new map
        controller.recreate()
        main = controller.get()
        rule.waitUntil { main.shownFragment() is MapFragment }
        // Titles are read from the old map object, then the newly shown map must come to hold the
        // same titles.
        val markers = map.markers.map { it.title }
        rule.waitUntil { shownMap().markers.map { it.title } == markers }

        // another event's window shows no picture until its own arrives
        val url = marker.snippet!!.substringAfter("%#").substringBefore("/images/") + "/images/otro-evento.png"
        windows.getInfoWindow(map.addMarker(MarkerOptions().title("Otro evento").snippet("e99%#$url%##")))
        // Reusing the adapter for another marker clears the earlier picture at once, and the new
        // one arrives later.
        assertNull(image.drawable)
        rule.waitUntil { image.drawable != null }
    }

    @Test
    fun eventsFartherThan50KmAreNotShown() {
        // Guayaquil, some 270 km from the events in Quito
        val map = openMap(-2.19, -79.88)
        // A fixed two-second wait, since the check is that nothing ever appears.
        rule.waitFor(2000)
        assertTrue(map.markers.isEmpty())
    }

    @Test
    fun deniedPermissionShowsItsMessage() {
        main = rule.openMain()
        main.shownFragment().findNavController().navigate(R.id.mapFragment)
        rule.waitUntil { main.shownFragment() is MapFragment }
        // TedPermission's answer when the user refuses
        (main.shownFragment() as MapFragment).onPermissionDenied(listOf(Manifest.permission.ACCESS_FINE_LOCATION))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.deniedPermissionMsg).visibility)
    }
}
