// Stand-in for Google Maps' Marker: a marker kept by the stand-in GoogleMap; showInfoWindow() asks
// the map's info-window adapter for its window, and at most one window is shown at a time.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private final Consumer<Marker> showInfoWindow;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker; {@code showInfoWindow} is the map's handler for the window. */
    public Marker(MarkerOptions options, Consumer<Marker> showInfoWindow) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.showInfoWindow = showInfoWindow;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** The icon given in the options, or null for the default marker. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void showInfoWindow() {
        showInfoWindow.accept(this);
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
