package com.mivaren.niuequip.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Photo files and bitmaps: the camera's target file, compressing before upload, bitmap to bytes
 * and a chooser's URI to a readable file path.
 */
public class PhotoUtil {

    /**
     * Names a new file for the camera to write into, in the app's external pictures directory (the
     * internal files directory when there is no external storage). The file itself is left to the
     * camera, so that it exists only once a photo was taken.
     *
     * @return the file, or null when it cannot be named
     */
    public static File createTempImageFile(Context context) {
        // getExternalFilesDir gives null when external storage is not available; the fallback
        // keeps the same "Pictures" subfolder under internal storage.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // mkdirs returns false for a folder that already exists, so it is only called when the
        // folder is missing; a failed create gives null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Locale.US keeps the stamp in ASCII digits whatever the device language; the trailing "_"
        // separates it from the number createTempFile adds.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_";
        try {
            // createTempFile puts a generated number between name and ".jpg", so two photos taken
            // in the same second still get different names.
            File file = File.createTempFile(name, ".jpg", dir);
            // createTempFile also creates an empty file; only its unique name is kept.
            file.delete();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes the image file at path, scaled down (keeping its proportions) to fit within
     * maxWidth x maxHeight; a smaller image keeps its size.
     *
     * @return the bitmap, or null when the file is not a readable image
     */
    public static Bitmap CompresPhoto(String path, int maxWidth, int maxHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile reads only the header: it returns no bitmap but
        // fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A size of 0 or less means the header could not be read as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Decode at the largest power-of-two reduction that still covers the target size, to save
        // memory; the exact scale is applied afterwards.
        int sampleSize = 1;
        // Example: 4000x3000 into 1000x1000: 2000x1500 still covers it, so sampleSize becomes 2;
        // 1000x750 would not, so it stops there and decodes at 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The smaller ratio makes both sides fit; continuing the example, min(0.5, 0.667) = 0.5
        // gives 1000x750.
        float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // Images that already fit are never enlarged.
        if (ratio >= 1) {
            return bitmap;
        }
        // Math.max(1, ...) keeps a very thin side from rounding to 0, which createScaledBitmap
        // rejects.
        int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap can return its input unchanged; recycling it then would return a
        // recycled bitmap.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * @return the bitmap as JPEG bytes at the given quality (0-100), or null when there is no
     * bitmap (the image loader answers none for a share without an image url)
     */
    public static byte[] bmpToByteArray(Bitmap bmp, int quality) {
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        return output.toByteArray();
    }

    /**
     * @return the bitmap as JPEG bytes for upload, at quality 90
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        return bmpToByteArray(bm, 90);
    }

    /**
     * Turns the URI a chooser returned (data.getData()) into a path that can be read as a file:
     * a file URI gives its path; a content URI gives the media store's file path when it has one,
     * else its content is copied into the app's cache directory and that copy's path is given.
     *
     * @return the path, or null when there is no URI or it cannot be read
     */
    public static String GetPhotoPath(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        // A file URI's path is returned as is, without a readability check.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme, such as http, cannot be read as a local file.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String name = null;
        Cursor cursor = null;
        try {
            // A null projection asks for all columns, so DATA and DISPLAY_NAME can both be looked
            // up.
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex gives -1 when the provider has no such column; many document
                // providers offer no DATA column.
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0) {
                    String path = cursor.getString(dataIndex);
                    // A DATA path is only used when it can be read; otherwise the content is
                    // copied.
                    if (path != null && new File(path).canRead()) {
                        return path;
                    }
                }
                // The display name is used only to name the copy.
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    name = cursor.getString(nameIndex);
                }
            }
        } catch (Exception e) {
            // A failed query does not end the method: the copy is still tried, possibly with no
            // name.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return copyToCache(context, uri, name);
    }

    /**
     * Copies the URI's content into a new file in the cache directory and returns its absolute
     * path, or null when the stream cannot be opened or read. Every call writes a new file;
     * nothing here deletes them.
     */
    private static String copyToCache(Context context, Uri uri, String name) {
        if (name == null) {
            // Without a display name the copy has no extension.
            name = "file";
        }
        // getName() drops any folders in the provider's name, so the copy stays in the cache
        // directory; the millisecond prefix keeps two copies of the same name apart, e.g.
        // "a/b.jpg" becomes "<millis>_b.jpg".
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + new File(name).getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream may return null for some providers.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
