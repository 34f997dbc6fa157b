// Stand-in for landscapist-fresco's FrescoImage (not served): fetches the image through Fresco's
// pipeline and shows it, or the loading or failure content meanwhile.
package com.skydoves.landscapist.fresco

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest

@Composable
fun FrescoImage(
    imageUrl: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    loading: (@Composable BoxScope.() -> Unit)? = null,
    failure: (@Composable BoxScope.() -> Unit)? = null
) {
    val context = LocalContext.current
    var image by remember(imageUrl) { mutableStateOf<ImageBitmap?>(null) }
    var failed by remember(imageUrl) { mutableStateOf(false) }
    DisposableEffect(imageUrl) {
        val request = ImageRequest.fromUri(imageUrl)
        val source = request?.let { Fresco.getImagePipeline().fetchDecodedImage(it, context) }
        if (source == null) failed = true
        source?.subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                // the pipeline recycles its bitmap after this call: keep a copy
                val copy = bitmap?.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
                if (copy != null) image = copy.asImageBitmap() else failed = true
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                failed = true
            }
        }, UiThreadImmediateExecutorService.getInstance())
        onDispose { source?.close() }
    }
    Box(modifier, contentAlignment = Alignment.Center) {
        val shown = image
        when {
            shown != null -> Image(shown, null, Modifier.matchParentSize(), contentScale = contentScale)
            failed -> failure?.invoke(this)
            else -> loading?.invoke(this)
        }
    }
}
