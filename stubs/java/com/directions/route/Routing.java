// Stand-in for the directions library's Routing: no directions server (the key is unused); execute()
// makes a plain route, each leg a straight segment split into steps, answered on the main thread.
package com.directions.route;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Routing extends AbstractRouting {
    /** Steps each leg is split into. */
    static final int STEPS_PER_LEG = 10;

    private final RoutingListener listener;
    private final List<LatLng> waypoints;

    private Routing(Builder builder) {
        this.listener = builder.listener;
        this.waypoints = builder.waypoints;
    }

    @Override
    public void execute() {
        if (listener != null) listener.onRoutingStart();
        List<LatLng> stops = new ArrayList<>(waypoints);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (stops.size() < 2 || stops.contains(null)) {
                listener.onRoutingFailure(new RouteException("A route needs at least two waypoints"));
                return;
            }
            ArrayList<Route> routes = new ArrayList<>();
            routes.add(new Route(straightLine(stops)));
            // The library can return several routes from the Directions service, with the shortest
            // one's index passed here; this stub always passes a single route at index 0 that
            // carries only its points.
            listener.onRoutingSuccess(routes, 0);
        });
    }

    private static List<LatLng> straightLine(List<LatLng> stops) {
        List<LatLng> points = new ArrayList<>();
        points.add(stops.get(0));
        for (int leg = 1; leg < stops.size(); leg++) {
            LatLng from = stops.get(leg - 1);
            LatLng to = stops.get(leg);
            double dLng = to.longitude - from.longitude;
            if (dLng > 180) dLng -= 360;
            else if (dLng < -180) dLng += 360;
            for (int step = 1; step < STEPS_PER_LEG; step++) {
                double f = (double) step / STEPS_PER_LEG;
                points.add(new LatLng(from.latitude + f * (to.latitude - from.latitude),
                        from.longitude + f * dLng));
            }
            points.add(to);
        }
        return points;
    }

    public static class Builder {
        private RoutingListener listener;
        private List<LatLng> waypoints = Collections.emptyList();

        public Builder() {}

        /** Accepted; every mode gets the same straight route here. */
        public Builder travelMode(TravelMode travelMode) {
            return this;
        }

        public Builder withListener(RoutingListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder waypoints(LatLng... points) {
            waypoints = points == null ? Collections.emptyList() : Arrays.asList(points.clone());
            return this;
        }

        /** Accepted and unused: no directions server is reached. */
        public Builder key(String apiKey) {
            return this;
        }

        public Routing build() {
            return new Routing(this);
        }
    }
}
