// Stand-in for Play Feature Delivery's SplitCompatApplication: an Application that makes the
// feature splits' resources reachable by calling SplitCompat.install(this) once its base is attached.
package com.google.android.play.core.splitcompat;

import android.app.Application;
import android.content.Context;

public class SplitCompatApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SplitCompat.install(this);
    }
}
