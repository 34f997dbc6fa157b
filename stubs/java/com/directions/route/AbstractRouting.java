// Stand-in for the directions library's AbstractRouting: holds the travel modes; with no directions
// server here, every mode gets the same plain route from Routing.
package com.directions.route;

public abstract class AbstractRouting {
    public enum TravelMode { BIKING, DRIVING, WALKING, TRANSIT }

    public abstract void execute();
}
