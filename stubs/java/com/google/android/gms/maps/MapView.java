// Stand-in for Google Maps' MapView: a plain neutral FrameLayout; getMapAsync hands its in-memory
// GoogleMap on the main thread once onCreate has been called, other lifecycle calls are no-ops.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final GoogleMap map = new GoogleMap();
    private boolean created;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(SupportMapFragment.MAP_BACKGROUND);
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        deliverLater();
    }

    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {
        created = false;
        pending.clear();
    }

    /** Calls back on the main thread with this view's map, once onCreate has been called. */
    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (created) deliverLater();
    }

    private void deliverLater() {
        mainHandler.post(() -> {
            if (!created) return;
            List<OnMapReadyCallback> ready = new ArrayList<>(pending);
            pending.clear();
            for (OnMapReadyCallback callback : ready) callback.onMapReady(map);
        });
    }
}
