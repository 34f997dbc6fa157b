// Stand-in for Google Maps' OnMapReadyCallback: receives the GoogleMap of a SupportMapFragment or
// MapView once it is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
