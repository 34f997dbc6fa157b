// Stand-in for material-icons-extended's Icons.Filled.Description (not served with Compose 1.0.x):
// a plain sheet of paper with a folded corner and three text lines.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.vector.ImageVector

val Icons.Filled.Description: ImageVector by lazy {
    materialIcon(name = "Filled.Description") {
        materialPath {
            // the sheet, its top right corner cut off
            moveTo(5f, 2f)
            lineTo(14f, 2f)
            lineTo(19f, 7f)
            lineTo(19f, 22f)
            lineTo(5f, 22f)
            close()
        }
        materialPath(fillAlpha = 0.4f) {
            // the text lines
            moveTo(8f, 11f); lineTo(16f, 11f); lineTo(16f, 12.5f); lineTo(8f, 12.5f); close()
            moveTo(8f, 14.5f); lineTo(16f, 14.5f); lineTo(16f, 16f); lineTo(8f, 16f); close()
            moveTo(8f, 18f); lineTo(13f, 18f); lineTo(13f, 19.5f); lineTo(8f, 19.5f); close()
        }
    }
}
