// Stand-in for Google Maps' BitmapDescriptor: names the image of a marker icon (a drawable
// resource id); no bitmap is decoded since nothing is rendered.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource this icon was made from. */
    public int getResourceId() {
        return resourceId;
    }
}
