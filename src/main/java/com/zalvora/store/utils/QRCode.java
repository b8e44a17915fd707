/*
 * Renders text as a square QR code bitmap. ZXing's QRCodeWriter encodes the text into a
 * size-by-size bit matrix, and each cell is painted black or white into a pixel array that becomes
 * an ARGB bitmap.
 */
package com.zalvora.store.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QRCode {

    /** A square QR code of the text, size pixels wide; null when the text cannot be encoded. */
    public static Bitmap createQRCode(String text, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            // The array is row-major: the pixel at (x, y) is at index y * size + x, the order
            // Bitmap.createBitmap reads. For size 200 it holds 40,000 entries.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
