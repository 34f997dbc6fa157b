/*
 * Camera animation callback that only writes log messages when an animation finishes or is
 * cancelled.
 */
package com.melnoto.partyfinder.ui.map

import android.util.Log
import com.google.android.gms.maps.GoogleMap

object IgnoreCallback : GoogleMap.CancelableCallback {
    override fun onFinish() { Log.d("Finish", "Todo correcto :D") }

    override fun onCancel() { Log.d("Cancel", "La animación se canceló :O") }

}
