// Stand-in for Google Maps' Polyline: a line kept by the stand-in GoogleMap until remove() or
// GoogleMap.clear().
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public final class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final boolean geodesic;
    private final Consumer<Polyline> remove;

    /** Made by GoogleMap.addPolyline; {@code remove} takes the line off the map. */
    public Polyline(PolylineOptions options, Consumer<Polyline> remove) {
        this.points = Collections.unmodifiableList(new ArrayList<>(options.getPoints()));
        this.color = options.getColor();
        this.geodesic = options.isGeodesic();
        this.remove = remove;
    }

    public void remove() {
        remove.accept(this);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public boolean isGeodesic() {
        return geodesic;
    }
}
