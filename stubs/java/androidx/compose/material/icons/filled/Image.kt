// Stand-in for material-icons-extended's Icons.Filled.Image (not served with Compose 1.0.x): a
// picture frame with two hills.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.vector.ImageVector

val Icons.Filled.Image: ImageVector by lazy {
    materialIcon(name = "Filled.Image") {
        materialPath(fillAlpha = 0.4f) {
            // the frame
            moveTo(3f, 3f)
            lineTo(21f, 3f)
            lineTo(21f, 21f)
            lineTo(3f, 21f)
            close()
        }
        materialPath {
            // the hills
            moveTo(5f, 18f)
            lineTo(9.5f, 11f)
            lineTo(13f, 15.5f)
            lineTo(15.5f, 12.5f)
            lineTo(19f, 18f)
            close()
        }
    }
}
