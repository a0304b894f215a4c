/*
 * Renders a string as a black-and-white QR code bitmap of about the requested size, or returns
 * null when encoding fails.
 */
package com.solrivo.swlauthnew.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtil {

    public static Bitmap createQrCode(String value, int width, int height) {
        try {
            QRCodeWriter writer = new QRCodeWriter();
            Hashtable hints = new Hashtable();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A margin of 0 drops the quiet zone, so the code fills the bitmap edge to edge.
            hints.put(EncodeHintType.MARGIN, 0);
            // Multiplying by 1.0f and casting back leaves the requested size unchanged.
            int resultWidth = (int) (1.0f * width);
            int resultHeight = (int) (1.0f * height);
            BitMatrix matrix = writer.encode(value, BarcodeFormat.QR_CODE, resultWidth, resultHeight, hints);

            // The size is read from the matrix because it can differ from the one requested.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            System.out.println("w:" + matrix.getWidth() + "h:" + matrix.getHeight());
            // w - w and h - h are 0, so the matrix is read from its origin.
            int startX = (w - w) / 2;
            int startY = (h - h) / 2;
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (matrix.get(x + startX, y + startY)) {
                        pixels[y * w + x] = 0xff000000;
                    } else {
                        pixels[y * w + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(w, h,
                    Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only after a WriterException, e.g. text too long for a QR code.
        return null;
    }
}
