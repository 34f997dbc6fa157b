// Stand-in for the directions library's RouteException: why no route could be made.
package com.directions.route;

public class RouteException extends Exception {
    private static final long serialVersionUID = 1L;

    public RouteException(String message) {
        super(message);
    }
}
