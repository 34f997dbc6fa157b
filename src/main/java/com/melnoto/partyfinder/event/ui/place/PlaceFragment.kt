/*
 * Shows an event's place on a map and, when fine location is granted, a walking route from the
 * device's last known location to it. onViewCreated wires the toolbar to navigation, requests the
 * map and reads the event coordinates from the navigation args. onMapReady stores the map, asks
 * for the location permission and drops the place marker. The permission callbacks then either
 * reveal a notice and centre on the event, or fetch the last location, frame both points and start
 * a routing request whose success callback draws the route. mMap is shared by every later
 * callback, so it must be assigned before the permission check runs.
 */
package com.melnoto.partyfinder.event.ui.place

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.directions.route.AbstractRouting
import com.directions.route.Route
import com.directions.route.RouteException
import com.directions.route.Routing
import com.directions.route.RoutingListener
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.material.card.MaterialCardView
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.ui.map.IgnoreCallback

class PlaceFragment : Fragment(R.layout.fragment_place), OnMapReadyCallback, PermissionListener,
    RoutingListener {

    /**
     * Arguments are read lazily from the fragment's arguments bundle through
     * PlaceFragmentArgs.fromBundle, which throws if any required key is absent or null.
     */
    private val args by navArgs<PlaceFragmentArgs>()
    /**
     * Set only in onMapReady; the permission, location and routing callbacks all use it, so none
     * of them may run before the map is ready.
     */
    private lateinit var mMap: GoogleMap
    private lateinit var eventLocation: LatLng
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val navController = findNavController()
        // Top-level destinations come from the whole graph; no drawer is attached, and the
        // fallback listener reports up as unhandled when the controller cannot navigate up itself.
        val appBarConfig = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            setupWithNavController(navController, appBarConfig)
            title = args.eventTitle
        }
        (childFragmentManager.findFragmentById(R.id.mapContainer) as? SupportMapFragment)?.getMapAsync(
            this
        )
        eventLocation = LatLng(
            args.location.lat,
            args.location.lng
        )
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        // A null map leaves mMap unset, so no permission check, marker or route is started.
        if (googleMap == null) return
        mMap = googleMap.apply {
            uiSettings.apply {
                isZoomControlsEnabled = false
                isCompassEnabled = true
                isMapToolbarEnabled = false
                isMyLocationButtonEnabled = false
            }
        }

        // Permission is requested only after mMap is assigned, since both permission callbacks use
        // it.
        TedPermission.create()
            .setPermissionListener(this)
            .setPermissions(ACCESS_FINE_LOCATION)
            .setRationaleMessage(R.string.permission_rationale_location)
            .check()

        // The marker is added whatever the permission outcome.
        setMarker()
    }

    override fun onPermissionGranted() {
        mMap.apply {
            isMyLocationEnabled = true
            // The client is created only on grant; lastLocation returns a cached fix rather than
            // requesting a new one, and only the success listener is attached, so a failed task
            // leaves the map unchanged.
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
            fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                // No cached location is available on some devices, and the user may have left
                if (location != null && isAdded) {
                    handleNewLocation(location)
                }
            }
        }
    }

    override fun onRoutingFailure(error: RouteException?) {
        // Failures only show a short toast, while the screen is shown; the route is not retried.
        Toast.makeText(
            context ?: return,
            "Ocurrió un error al generar la ruta, inténtalo nuevamente.",
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onRoutingStart() {
    }

    override fun onRoutingSuccess(
        route: ArrayList<Route>?,
        shortestRouteIndex: Int
    ) {
        // Only the route at shortestRouteIndex is drawn, as a geodesic polyline.
        val polyOptions = PolylineOptions()

        val polyline = polyOptions
            .addAll(route?.get(shortestRouteIndex)?.points)
            .color(Color.parseColor("#ff6d00"))
            .geodesic(true)

        mMap.addPolyline(polyline)
    }

    override fun onRoutingCancelled() {
    }

    override fun onPermissionDenied(deniedPermissions: MutableList<String>?) {
        // The denied-permission card is revealed and the camera jumps straight to the event
        // without animation, since there is no user location to frame.
        requireView().findViewById<MaterialCardView>(R.id.deniedPermissionMsg).apply {
            visibility = View.VISIBLE
        }
        mMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                eventLocation, ZOOM_MAPS_DENIED_LOCATION_PERMISSION
            )
        )
    }

    private fun handleNewLocation(location: Location) {
        val userLocation = LatLng(location.latitude, location.longitude)

        // This instant jump is followed by the animated move to the bounds below, so the camera
        // first centres on the user and then zooms out to show both points.
        mMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                userLocation,
                ZOOM_MAPS_GRANTED_LOCATION_PERMISSION
            )
        )

        // LatLngBounds takes the south-west corner then the north-east corner, so each branch
        // passes the smaller latitude and smaller longitude first. Example: user (1, 5) and event
        // (2, 3) match the second branch, giving south-west (1, 3) and north-east (2, 5).
        val bounds = when {
            (userLocation.latitude < eventLocation.latitude && userLocation.longitude < eventLocation.longitude) -> LatLngBounds(
                userLocation,
                eventLocation
            )
            (userLocation.latitude < eventLocation.latitude && userLocation.longitude > eventLocation.longitude) -> LatLngBounds(
                LatLng(
                    userLocation.latitude,
                    eventLocation.longitude
                ), LatLng(
                    eventLocation.latitude,
                    userLocation.longitude
                )
            )
            (userLocation.latitude > eventLocation.latitude && userLocation.longitude < eventLocation.longitude) -> LatLngBounds(
                LatLng(
                    eventLocation.latitude,
                    userLocation.longitude
                ), LatLng(
                    userLocation.latitude,
                    eventLocation.longitude
                )
            )
            else -> LatLngBounds(
                eventLocation,
                userLocation
            )
        }

        // The padding is in pixels, keeping both points 60 px inside the map edges, and the move
        // is animated over 3000 ms.
        mMap.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                bounds,
                MAPS_BOUNDS_PADDING_LOCATIONS
            ),
            MAPS_ANIMATE_CAMERA_DURATION, IgnoreCallback
        )

        // Routing is started after the camera request is queued; the result arrives later through
        // onRoutingSuccess or onRoutingFailure.
        paintDirection(userLocation, eventLocation)
    }

    /**
     * Returns the marker from addMarker, which callers ignore. The title and snippet come from the
     * place in the navigation args.
     */
    private fun setMarker() =
        mMap.addMarker(
            MarkerOptions().apply {
                position(eventLocation)
                title(args.place.name)
                snippet(args.place.address)
                icon(BitmapDescriptorFactory.fromResource(com.melnoto.partyfinder.R.drawable.ic_place_default))
            }
        )

    private fun paintDirection(
        userLocation: LatLng,
        eventLocation: LatLng
    ) {
        // This fragment is registered as the listener, so the routing callbacks above receive the
        // outcome; the key is read from the app's string resources.
        Routing.Builder().apply {
            travelMode(AbstractRouting.TravelMode.WALKING)
            withListener(this@PlaceFragment)
            waypoints(userLocation, eventLocation)
            key(getString(com.melnoto.partyfinder.R.string.google_maps_directions_key))
        }.build().execute()
    }

    companion object {
        /**
         * Both zoom levels are equal, so the denied and granted paths start at the same zoom; the
         * granted path then animates to the bounds.
         */
        private const val ZOOM_MAPS_DENIED_LOCATION_PERMISSION = 14F
        private const val ZOOM_MAPS_GRANTED_LOCATION_PERMISSION = 14F
        private const val MAPS_ANIMATE_CAMERA_DURATION = 3000
        private const val MAPS_BOUNDS_PADDING_LOCATIONS = 60
    }
}
