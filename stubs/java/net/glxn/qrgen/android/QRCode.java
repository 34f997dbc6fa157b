// Stand-in for QRGen's Android QRCode: qrgen core with zxing's QRCodeWriter makes the real QR
// matrix, and bitmap() paints it into an android.graphics.Bitmap (black modules on white).
package net.glxn.qrgen.android;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import net.glxn.qrgen.core.AbstractQRCode;
import net.glxn.qrgen.core.exception.QRGenerationException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class QRCode extends AbstractQRCode {
    private static final int BLACK = 0xff000000;
    private static final int WHITE = 0xffffffff;

    private final String text;

    protected QRCode(String text) {
        this.text = text;
        this.qrWriter = new QRCodeWriter();
    }

    public static QRCode from(String text) {
        return new QRCode(text);
    }

    @Override
    public QRCode withSize(int width, int height) {
        super.withSize(width, height);
        return this;
    }

    @Override
    public QRCode withCharset(String charset) {
        super.withCharset(charset);
        return this;
    }

    /** The code as a width x height ARGB_8888 bitmap. */
    public Bitmap bitmap() {
        BitMatrix matrix;
        try {
            matrix = createMatrix(text);
        } catch (WriterException e) {
            throw new QRGenerationException("Failed to create QR image from text", e);
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Every module is painted with one of the two fixed colors above, whereas QRGen's
                // Android QRCode lets withColor set the dark and light colors; this class has no
                // withColor.
                pixels[y * w + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    public File file() {
        try {
            return writeToFile(createTempFile());
        } catch (IOException e) {
            throw new QRGenerationException("Failed to create QR image file", e);
        }
    }

    @Override
    public File file(String name) {
        try {
            return writeToFile(createTempFile(name));
        } catch (IOException e) {
            throw new QRGenerationException("Failed to create QR image file", e);
        }
    }

    /** Writes the bitmap as PNG (the only image type made here). */
    @Override
    protected void writeToStream(OutputStream stream) throws IOException {
        if (!bitmap().compress(Bitmap.CompressFormat.PNG, 100, stream)) {
            throw new IOException("PNG encoding failed");
        }
    }

    private File writeToFile(File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            writeToStream(out);
        }
        return file;
    }
}
