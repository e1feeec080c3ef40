/*
 * Decodes an image file, shrinks it so its longer side is at most MAX_SIZE pixels, and encodes it
 * as JPEG at QUALITY. The result is returned as bytes and also written to targetPath when one is
 * given. Decoding takes two passes: a bounds-only read to pick a power-of-two sample size, then a
 * subsampled decode followed by an exact scale.
 */
package org.sellerix.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩: 把图片文件缩小到长边不超过 MAX_SIZE, 再压成 JPEG
 */
public class ImageCompressEngine {
    private static final int MAX_SIZE = 1280;
    private static final int QUALITY = 80;

    private final String srcPath;
    /** 压缩结果另存的文件, 为空时只返回字节 */
    private final String targetPath;

    public ImageCompressEngine(String srcPath, String targetPath) {
        this.srcPath = srcPath;
        this.targetPath = targetPath;
    }

    public byte[] compressToByteArray() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the dimensions into options without allocating pixels.
        BitmapFactory.decodeFile(srcPath, options);
        // A file that can't be decoded leaves the sizes at zero or below, so it fails here with
        // IOException.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("can not decode image: " + srcPath);
        }
        // 先按 2 的幂取样, 再精确缩放到 MAX_SIZE
        int sampleSize = 1;
        // The sampled long side stays at least MAX_SIZE, so the later scale only shrinks: for
        // 5000x3000, 5000/2=2500 passes and 5000/4=1250 stops, giving sample 2, about 2500x1500,
        // then scale 0.512 to 1280x768.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("can not decode image: " + srcPath);
        }
        // Uses the decoded size, since the decoder may round the sampled dimensions.
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIZE) {
            float scale = (float) MAX_SIZE / longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap may return the same bitmap when the size is unchanged; recycling
            // it then would destroy the result.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        // Recycled right after encoding because only the bytes are needed.
        bitmap.recycle();
        byte[] bytes = out.toByteArray();
        if (targetPath != null) {
            // Overwrites any file already at targetPath; the stream is closed in finally even if
            // the write fails.
            FileOutputStream fos = new FileOutputStream(targetPath);
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
        }
        return bytes;
    }
}
