/*
 * Takes a photo with a camera app or picks one from the gallery, then turns it into an 800-wide
 * JPEG for the listener. startCamera and pickImageFromGallery start activities for request codes
 * 901 and 902. The host Activity must then call onPictureCaptured, or pass the result Intent to
 * onImageSelected. The camera path keeps its temp file's path in AttendancePrefs so it survives
 * the activity round trip. Both paths decode at a quarter size, scale, compress to JPEG at quality
 * 90 and give the listener the bitmap and its Base64 text.
 */
package com.dalveno.generic.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.dalveno.generic.util.DateUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class ImageCaptureHelper {

    /**
     * Must be an Activity: both launch methods cast it to start activities for a result.
     */
    private Context context;
    private ImageCaptureListener listener;
    private static String logTag = "com.dalveno.generic.g.m";

    public ImageCaptureHelper(Context context, ImageCaptureListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * createTempFile puts a random number between prefix and suffix, so captures within one
     * timestamp still get distinct files. The path is saved because onPictureCaptured reads it
     * back after the camera returns.
     */
    private File createImageFile() throws IOException {
        String imageFileName = "Acme_" + DateUtils.timestampForFile();
        File storageDir;
        if (isExternalStorageMounted()) {
            storageDir = context.getExternalFilesDir(null);
        } else {
            storageDir = context.getFilesDir();
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        AttendancePrefs.saveImagePath(context, image.getAbsolutePath());
        return image;
    }

    /**
     * Does nothing when no app handles ACTION_IMAGE_CAPTURE or the file cannot be made; the
     * listener is then never called.
     */
    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (photoFile != null) {
                Uri photoURI;
                // From API 24 a file URI passed to another app throws FileUriExposedException, so
                // a FileProvider content URI is used instead. Its authority must match a provider
                // declared for the app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoURI = FileProvider.getUriForFile(context,"com.dalveno.walton.provider",photoFile);
                }else{
                    photoURI = Uri.fromFile(photoFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                ((Activity)context).startActivityForResult(takePictureIntent, 901);
            }
        }
    }

    /**
     * Returns null for null or malformed Base64, both caught here; BitmapFactory also returns null
     * when the bytes are not an image.
     */
    public static Bitmap decodeBase64Image(String encodedImage) {
        try {
            byte[] decodedBytes = Base64.decode(encodedImage.getBytes(), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    private boolean isExternalStorageMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }

    /**
     * For 90 or 270 degrees the sides swap, so 800x600 becomes 600x800.
     */
    private Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }


    public void pickImageFromGallery() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) context).startActivityForResult(i, 902);
    }

    public void startCamera() {
        launchCamera();
    }

    /**
     * Maps the picked URI to a file path through the MediaStore DATA column. Null Intent data, a
     * missing cursor or column, or an undecodable file all end in the catch, so the listener is
     * not called.
     */
    public void onImageSelected(Intent data) {
        try {
            Uri selectedImageUri = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            String imagePath = "";
            if(null == selectedImageUri){
                throw new Exception();
            }
            Cursor cursor = context.getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imagePath = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
            }
            Log.d(logTag, "Image selected: " + imagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Decodes a quarter of each side: a 4000x3000 source becomes 1000x750.
            options.inSampleSize = 4;
            Bitmap bm = BitmapFactory.decodeFile(imagePath, options);
            double height = bm.getHeight();
            double width = bm.getWidth();
            double newWidth = 800;
            // Width is fixed at 800 and height keeps the ratio: 1000x750 gives a ratio of 0.8 and
            // 800x600. Narrower sources are scaled up.
            double ratio = newWidth / width;
            double newHeight = height * ratio;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bm, (int) newWidth, (int) newHeight, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90,
                    bos);    //0 means compress for less size, 100 means compress for max quality
            if(null != listener){
                listener.onBitmapReady(scaledBitmap);
                // Base64.DEFAULT breaks lines every 76 characters, so the text spans several
                // lines.
                listener.onImageEncoded(Base64.encodeToString(bos.toByteArray(),Base64.DEFAULT), "JPEG");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back the path saved by createImageFile, so it must follow startCamera. Returns
     * silently when the file does not decode, for example when it is empty.
     */
    public void onPictureCaptured() {
        if(null == context){
            return;
        }
        String photoPath = AttendancePrefs.getImagePath(context);
        Log.d(logTag, "Picture captured: " + photoPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = 4;
        Bitmap bm =
                BitmapFactory.decodeFile(photoPath, options);
        if(null == bm) return;
        double height = bm.getHeight();
        double width = bm.getWidth();
        double newWidth = 800;
        double ratio = newWidth / width;
        double newHeight = height * ratio;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bm, (int) newWidth, (int) newHeight, true);
        try {
            // The orientation comes from the file because a decoded Bitmap carries no EXIF data.
            // Rotation follows scaling, so tag 90 turns 800x600 into 600x800. On IOException the
            // unrotated image is still delivered.
            ExifInterface ei = new ExifInterface(photoPath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    scaledBitmap = rotateBitmap(scaledBitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    scaledBitmap = rotateBitmap(scaledBitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    scaledBitmap = rotateBitmap(scaledBitmap, 270);
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90,
                bos);    //0 means compress for less size, 100 means compress for max quality
        if(null != listener){
            listener.onBitmapReady(scaledBitmap);
            listener.onImageEncoded(Base64.encodeToString(bos.toByteArray(),Base64.DEFAULT), "JPEG");
        }
    }

}
