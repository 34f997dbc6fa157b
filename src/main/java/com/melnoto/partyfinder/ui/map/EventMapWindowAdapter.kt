/*
 * Builds the info window for event markers on a Google map, reusing one inflated view for every
 * marker. getInfoWindow fills in the title, splits the marker snippet into an event id and an
 * image URL, and starts a Fresco fetch only when the picture in the view belongs to another event.
 * The fetch result arrives on the UI thread and is applied only if the same event is still the one
 * shown. It then records that event as loaded and reopens the window so the map redraws it with
 * the bitmap.
 */
package com.melnoto.partyfinder.ui.map

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.melnoto.partyfinder.R

class EventMapWindowAdapter (private val context: Context) :
    BaseControllerListener<ImageInfo>(), GoogleMap.InfoWindowAdapter {

    /**
     * Inflated once with no parent and returned from every call, so each call overwrites the
     * fields left by the previous marker.
     */
    private val itemView =
        LayoutInflater.from(context).inflate(R.layout.map_window_event, null)

    /**
     * Event whose fetch last finished, with a bitmap or a failure; when it matches, the fetch is
     * skipped. After a failure the empty image stays on later openings.
     */
    private var loadedId: String? = null

    /** Event whose window opened last; a fetch for another event is not shown. */
    private var shownId: String? = null

    /**
     * The map uses this only when getInfoWindow returns null, which it never does here.
     */
    override fun getInfoContents(marker: Marker): View {
        return itemView
    }

    override fun getInfoWindow(marker: Marker): View {
        itemView.findViewById<TextView>(R.id.txtEventName).text = marker.title
        // Snippet format: "<eventId>%#<imageUrl>%##"
        val snippet = marker.snippet!!
        // Because "%##" starts with "%#", the first "%#" is the separator. For example,
        // "e1%#u.png%##" gives separatorIndex 2, endIndex 9, id "e1" and URL "u.png".
        val separatorIndex = snippet.indexOf("%#")
        val endIndex = snippet.indexOf("%##")
        val eventId = snippet.substring(0, separatorIndex)
        val eventImgUrl = snippet.substring(separatorIndex + 2, endIndex)
        val imgView = itemView.findViewById<ImageView>(R.id.eventImg)
        shownId = eventId
        if(loadedId != eventId){
            // Another event's picture is not kept while this one's loads, or when it fails.
            imgView.setImageDrawable(null)
            val imagePipeline = Fresco.getImagePipeline()
            // The adapter's context is passed as the caller context of the request.
            val dataSource = imagePipeline.fetchDecodedImage(ImageRequest.fromUri(eventImgUrl), context)

            dataSource.subscribe(object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    if (shownId != eventId) return
                    loadedId = eventId
                    imgView.setImageBitmap(bitmap)
                    // Makes the map call getInfoWindow again and redraw the window. loadedId now
                    // matches, so no second fetch starts and the loop ends.
                    marker.showInfoWindow()
                }
                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    if (shownId != eventId) return
                    loadedId = eventId
                }
            }, UiThreadImmediateExecutorService.getInstance())
        }
        return itemView
    }

}
