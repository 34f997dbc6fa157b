// Stand-in for the directions library's Route: the ordered points of one route.
package com.directions.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.List;

public class Route {
    private final List<LatLng> points;

    Route(List<LatLng> points) {
        this.points = Collections.unmodifiableList(points);
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
