/*
 * Receives a processed image: the bitmap, then its Base64 text and format name.
 */
package com.dalveno.generic.security;

import android.graphics.Bitmap;

public interface ImageCaptureListener {

    void onBitmapReady(Bitmap bitmap);

    void onImageEncoded(String base64Image, String imageType);
}
