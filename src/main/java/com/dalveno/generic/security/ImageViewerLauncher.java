/*
 * Starts ImageViewerActivity from the given context, passing the image path as the IMAGE_PATH_KEY
 * extra.
 */
package com.dalveno.generic.security;

import android.content.Context;
import android.content.Intent;

import com.dalveno.generic.ui.imageViewer.ImageViewerActivity;

public class ImageViewerLauncher {
  public static void launchImageViewer(Context context, String imagePath) {
    Intent intent = new Intent(context, ImageViewerActivity.class);
    intent.putExtra("IMAGE_PATH_KEY", imagePath);
    context.startActivity(intent);
  }
}
