package com.zxing.support.library.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws text as a QR code bitmap (black modules on white) of the size set in the {@link Builder}.
 * The highest error correction level is used, so a logo may cover the middle of the code.
 */
public class QRCodeEncode {

    private final int width;
    private final int height;
    private final int padding;

    private QRCodeEncode(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.padding = builder.padding;
    }

    /**
     * The QR code of the text (UTF-8), or null for empty text or text too long for a QR code.
     */
    public Bitmap encode(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H lets about 30% of the codewords be restored, which is what allows a logo over
        // the middle.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // The margin is counted in modules, not pixels: 1 leaves one module of white on each side.
        hints.put(EncodeHintType.MARGIN, padding);
        BitMatrix matrix;
        try {
            // The writer scales by whole modules and centres the code, so the matrix is at least
            // width by height and grows beyond it when the code with its margin needs more.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            Log.e("QRCodeEncode", "encode failed: " + e.getMessage());
            return null;
        }
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        // Row-major, index y * matrixWidth + x: 400 by 400 gives 160000 pixels.
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            int offset = y * matrixWidth;
            for (int x = 0; x < matrixWidth; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        // The stride is matrixWidth because the array has no padding between rows.
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }

    /**
     * Size of the output bitmap in pixels and the quiet zone around the code in modules.
     */
    public static class Builder {
        private int width = 400;
        private int height = 400;
        private int padding = 1;

        public Builder setOutputBitmapWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setOutputBitmapHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * The white border around the code, in modules (QR "quiet zone").
         */
        public Builder setOutputBitmapPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public QRCodeEncode build() {
            return new QRCodeEncode(this);
        }
    }
}
