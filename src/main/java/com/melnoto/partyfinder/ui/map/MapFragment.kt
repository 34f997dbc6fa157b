/*
 * Shows upcoming events near the user on a Google map. The map is requested asynchronously, and
 * the view model's list, loading flag and error are observed for the lifetime of the view. When
 * the map is ready it is configured and any list already held is drawn, then the location
 * permission is requested. Granting it reads the last known location, moves the camera there and
 * requests events within 50 km. The list observer turns the result into category markers. A tapped
 * marker's position is kept for the directions menu item, which draws a walking route from the
 * user to it.
 */
package com.melnoto.partyfinder.ui.map

import android.Manifest
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import com.directions.route.AbstractRouting
import com.directions.route.Route
import com.directions.route.RouteException
import com.directions.route.Routing
import com.directions.route.RoutingListener
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.card.MaterialCardView
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission
import com.melnoto.partyfinder.NavGraphDirections
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.appBarConfiguration
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.pojos.GeoPoint
import com.melnoto.partyfinder.utils.CATEGORY_ACTIVITY
import com.melnoto.partyfinder.utils.CATEGORY_CONCERT
import com.melnoto.partyfinder.utils.CATEGORY_CULTURAL
import com.melnoto.partyfinder.utils.CATEGORY_FAIR
import com.melnoto.partyfinder.utils.CATEGORY_FAMILY
import com.melnoto.partyfinder.utils.CATEGORY_NIGHTLIFE
import com.melnoto.partyfinder.utils.CATEGORY_PARTY
import com.melnoto.partyfinder.utils.CATEGORY_SPORTS
import com.melnoto.partyfinder.utils.CATEGORY_WORKSHOP
import com.melnoto.partyfinder.utils.JsonBuilder
import com.melnoto.partyfinder.utils.resetDay
import com.melnoto.partyfinder.viewmodels.EventListViewModel
import java.util.Date

/**
 * Camera target at zoom 13 until a user location is known.
 */
internal val DEFAULT_CAMERA_POSITION = LatLng(-0.2186, -78.5097)

class MapFragment : Fragment(R.layout.fragment_map), OnMapReadyCallback, PermissionListener, RoutingListener {

    // Position of the last tapped marker. mMap.clear does not reset it, so it can outlive its
    // marker.
    private var lastMarkerPosition: LatLng? = null
    // Set only from a non-null last location; directions need both this and lastMarkerPosition.
    private var userPosition: LatLng? = null
    // Route drawn last, removed before a new route is requested.
    private var currentDirection: Polyline? = null

    private lateinit var viewModel: EventListViewModel
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    // Assigned only in onMapReady with a non-null map; onEventListChanged checks it, and the
    // permission callbacks run only after it is set.
    private lateinit var mMap: GoogleMap

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navController = findNavController()
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            setupWithNavController(navController, appBarConfiguration)

            setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.action_directions -> {
                        // Returns true when a route request is made; otherwise a toast asks the
                        // user to pick an event and the item is reported as not handled.
                        if(userPosition != null && lastMarkerPosition != null) {
                            paintDirection(userPosition!!, lastMarkerPosition!!)
                            return@setOnMenuItemClickListener true
                        }else{
                            Toast.makeText(this@MapFragment.context, getString(R.string.select_event_for_route), Toast.LENGTH_SHORT)
                                .show()
                            return@setOnMenuItemClickListener false
                        }
                    }
                }
                // Menu items other than directions are left unhandled.
                false
            }
        }

        (childFragmentManager.findFragmentById(R.id.mapContainer) as? SupportMapFragment)?.getMapAsync(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the fragment, so a list already loaded is still there when the view is
        // recreated.
        viewModel = ViewModelProvider(this).get(EventListViewModel::class.java)
        viewModel.eventList.observe(viewLifecycleOwner) { onEventListChanged(it) }
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            requireView().findViewById<ProgressBar>(R.id.progressBar).apply {
                visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        }
        // A null error shows nothing.
        viewModel.error.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onMapReady(map: GoogleMap?) {
        if(map != null) {
            mMap = map

            mMap.uiSettings.apply {
                isZoomControlsEnabled = false
                isCompassEnabled = true
                isMapToolbarEnabled = false
                isMyLocationButtonEnabled = false
            }

            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DEFAULT_CAMERA_POSITION, 13f))
            // The adapter parses the same snippet format that onEventListChanged builds.
            mMap.setInfoWindowAdapter(EventMapWindowAdapter(requireContext()))
            // A list kept from before this view (after a rotation) is drawn now.
            viewModel.eventList.value?.let { onEventListChanged(it) }

            mMap.setOnMarkerClickListener { marker ->
                lastMarkerPosition = marker.position
                // False keeps the map's default handling, so the info window still opens.
                return@setOnMarkerClickListener false
            }
            mMap.setOnInfoWindowClickListener { marker ->
                val separatorIndex = marker.snippet!!.indexOf("%#")
                // The id is the snippet text before the first "%#". Navigation happens only if
                // that event is still in the current list.
                val id = marker.snippet!!.substring(0, separatorIndex)
                viewModel.eventList.value?.find { it.id == id }
                    ?.let { findNavController().navigate(NavGraphDirections.toEvent(it.url, it)) }
            }

            // The result of the check arrives in onPermissionGranted or onPermissionDenied.
            TedPermission.create()
                .setPermissionListener(this)
                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .setRationaleMessage(R.string.location_permission_rationale)
                .check()
        }
    }

    override fun onPermissionGranted() {
        // Shows the user's location on the map; its button stays off, as set in onMapReady.
        mMap.isMyLocationEnabled = true;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        // The last location can be null. handleNewLocation then does nothing, so no events are
        // requested.
        fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? -> handleNewLocation(location) }
    }

    override fun onPermissionDenied(deniedPermissions: List<String?>?) {
        requireView().findViewById<MaterialCardView>(R.id.deniedPermissionMsg).apply {
            visibility = View.VISIBLE
        }
    }

    private fun handleNewLocation(location: Location?) {
        if(location != null){
            val latitude = location.latitude
            val longitude = location.longitude
            val locationGeoPoint = GeoPoint(latitude, longitude)
            val latLng = LatLng(latitude, longitude)
            userPosition = latLng
            // Jumps to zoom 13 at the user, then animates to zoom 15 over 3000 ms.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f))
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f), 3000, IgnoreCallback)
            requestEvents(locationGeoPoint)
        }
    }

    private fun requestEvents(geoPoint: GeoPoint){
        // Filters to start dates on or after Date().resetDay() and to locations within 50 km of
        // the given point.
        val areaQuery = JsonBuilder()
            .add("startDate", JsonBuilder()
                .add("gte", Date().resetDay()))
            .add("location", JsonBuilder()
                .add("near", geoPoint)
                .add("maxDistance", 50)
                .add("unit", "kilometers"))

        // At most 100 events, earliest start first, serialized to the request string.
        val query = JsonBuilder()
            .add("where", areaQuery)
            .add("limit", 100)
            .add("order", "startDate ASC")
            .toString()
        // A list already held is kept, so a later location does not reload it.
        if( viewModel.eventList.value == null){
            viewModel.requestEvents(query)
        }

    }

    private fun onEventListChanged(eventList: List<Event>) {
        // Until the map is ready; onMapReady draws the list then.
        if (!::mMap.isInitialized) return
        // Removes every marker and polyline, including a drawn route, before redrawing.
        mMap.clear()
        eventList.forEach { event ->
            if(event.location != null){
                val position = LatLng(event.location.lat, event.location.lng)
                val markerData =
                    event.id + "%#" + (event.image?.url ?: "") + "%##"
                mMap.addMarker(MarkerOptions()
                        .position(position)
                        .title(event.title)
                        .snippet(markerData)
                        .icon(BitmapDescriptorFactory.fromResource(when (event.category) {
                            CATEGORY_CONCERT -> R.drawable.ic_place_concierto
                            CATEGORY_CULTURAL -> R.drawable.ic_place_evento_cultural
                            CATEGORY_ACTIVITY -> R.drawable.ic_place_actividad
                            CATEGORY_WORKSHOP -> R.drawable.ic_place_taller
                            CATEGORY_SPORTS -> R.drawable.ic_place_deporte
                            CATEGORY_PARTY -> R.drawable.ic_place_fiesta
                            CATEGORY_NIGHTLIFE -> R.drawable.ic_place_nightlife
                            CATEGORY_FAIR -> R.drawable.ic_place_feria
                            CATEGORY_FAMILY -> R.drawable.ic_place_familia
                            else -> R.drawable.ic_place_default
                        })))
            }
        }
    }

    /******************************************************************
     * DIRECCIONES ================================================== *
     ******************************************************************/

    private fun paintDirection(origin: LatLng, destination: LatLng){
        currentDirection?.remove()
        // Asks for a walking route between the two points using the key from resources. The
        // outcome arrives in onRoutingSuccess or onRoutingFailure.
        Routing.Builder()
            .travelMode(AbstractRouting.TravelMode.WALKING).withListener(this)
            .waypoints(origin, destination).key(getString(R.string.google_maps_directions_key))
            .build().execute()
    }

    override fun onRoutingFailure(e: RouteException?) {
        // Shown only while this screen is attached; the route is not retried.
        Toast.makeText(context ?: return, "Ocurrió un error al generar la ruta, inténtalo nuevamente.", Toast.LENGTH_SHORT).show()
    }
    override fun onRoutingStart() {}

    // shortestRouteIndex selects the route the library marks as shortest.
    override fun onRoutingSuccess(routes: ArrayList<Route>?, shortestRouteIndex: Int) {
        // Draws the chosen route's points as an orange geodesic line and keeps it so the next
        // request can remove it.
        val options = PolylineOptions()
        options.addAll(routes?.get(shortestRouteIndex)?.points)
            .color(Color.parseColor("#ff6d00")) //Orange -> #ff6d00
            .geodesic(true)
        currentDirection = mMap.addPolyline(options)
    }

    override fun onRoutingCancelled() {}

}
