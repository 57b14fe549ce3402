/*
 * Drives a page's uploadImg request through the chooser popup to the camera or the gallery. It
 * then checks the compressed pictures the test backend stored and the paths returned through the
 * JsBridge callback. Permission requests are answered by feeding a result for request code 101
 * back into the activity. Camera output is written by the test into the content URI the camera
 * intent names. The last test calls PhotoUtil.CompresPhoto directly with 700 by 700 bounds, the
 * same bounds the upload sizes reflect.
 */
package com.mivaren.niuequip;

import static com.mivaren.niuequip.WebPageTest.PAGE;
import static com.mivaren.niuequip.WebPageTest.lastUrl;
import static com.mivaren.niuequip.WebPageTest.msg;
import static com.mivaren.niuequip.WebPageTest.page;
import static com.mivaren.niuequip.WebPageTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.mivaren.niuequip.activity.NewWebActivity;
import com.mivaren.niuequip.util.PhotoUtil;
import com.mivaren.niuequip_en.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** A page asks for pictures; camera or gallery, compressed, uploaded, the path back to the page. */
public class WebUploadTest extends AppHarness {

    /**
     * Writes a blank width by height JPEG at quality 90. try-with-resources closes the stream even
     * if compress throws.
     */
    private static void jpeg(OutputStream out, int width, int height) throws Exception {
        try (OutputStream o = out) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    /** The page asks for num pictures into subpath, and the user taps a row of the chooser. */
    private static NewWebActivity ask(NewWebActivity page, String subpath, int num, int row) {
        // The callbackId is cb_ followed by the row. Row 0 clicks the header entry, which leads to
        // the camera; any other row clicks the bottom entry, which leads to the gallery.
        web(page).handleMessage(msg("uploadImg", "{\"subpath\":\"" + subpath + "\",\"num\":" + num + "}", "cb_" + row));
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
        rows.getChildAt(row).findViewById(row == 0 ? R.id.tv_pop_header : R.id.tv_pop_bottom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The paths the page's callback got, once it got them. */
    private static String[] answered(Activity page) {
        assertTrue(settle(() -> lastUrl(page).startsWith("javascript:JsBridge._callback")));
        String js = lastUrl(page);
        String args = "[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]";
        return JSON.parseArray(args).getString(1).split(",");
    }

    private static Bitmap fetch(String url) throws Exception {
        // Downloads a stored picture so its pixel size can be checked against the compression
        // bounds.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** The system's answer to the permission request the page made last. */
    private static void answer(Activity page, int result) {
        // Robolectric records a runtime permission request as a started-for-result activity. The
        // reply repeats the requested names and gives a single result for them.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(names, request.intent.getStringArrayExtra(names))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    private static ShadowActivity.IntentForResult camera(Activity page) {
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(101, camera.requestCode);
        return camera;
    }

    @Test
    public void cameraPhotoIsAskedForCompressedUploadedAndGivenToThePage() throws Exception {
        NewWebActivity a = ask(page(PAGE), "head", 1, 0);
        // Denying shows an alert whose message names the camera. Its negative button closes it
        // without opening the camera.
        answer(a, PackageManager.PERMISSION_DENIED);
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(tips).getMessage().toString().contains("相机"));
        tips.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        ask(a, "head", 1, 0);
        // With CAMERA granted in the shadow app, the next ask passes the permission check and can
        // reach the camera.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        answer(a, PackageManager.PERMISSION_GRANTED);
        // the camera comes back OK without having taken a photo: nothing to upload
        shadowOf(a).receiveResult(camera(a).intent, Activity.RESULT_OK, null);
        // The loading dialog is not left showing after a result that has no photo.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ask(a, "head", 1, 0);
        ShadowActivity.IntentForResult camera = camera(a);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // A 1600 by 1200 JPEG is written to the content URI the camera intent named as its output.
        jpeg(app().getContentResolver().openOutputStream(output), 1600, 1200);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);

        String[] paths = answered(a);
        assertEquals(1, paths.length);
        assertTrue(paths[0], paths[0].contains("/upload/head/"));
        Bitmap stored = fetch(paths[0]);
        // Scaling 1600 by 1200 to fit within 700 uses the factor 700/1600 = 0.4375, which gives
        // 700 by 525.
        assertEquals(700, stored.getWidth());
        assertEquals(525, stored.getHeight());
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void galleryPicksUpToTheAskedNumberAndUploadsThemTogether() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (int i = 0; i < 3; i++) {
            File f = new File(pictures, "g" + i + ".jpg");
            jpeg(new FileOutputStream(f), 400 + i, 300);
            // Files get later modification times as i grows, so g2 is newest, then g1. Picking two
            // yields widths 402 and 401, which shows the gallery lists the newest first.
            f.setLastModified(System.currentTimeMillis() + 60_000L * (i + 1));
        }
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        NewWebActivity a = page(PAGE);
        // a page opened over it and closed again leaves its chooser to it
        Robolectric.buildActivity(NewWebActivity.class, new Intent(app(), NewWebActivity.class).putExtra("url", PAGE))
                .setup().pause().stop().destroy();
        ask(a, "", 2, 1);
        String[] paths = answered(a);
        assertEquals(2, paths.length);
        // An empty subpath stores the upload under upload/app.
        assertTrue(paths[0].contains("/upload/app/"));
        assertEquals(402, fetch(paths[0]).getWidth());
        assertEquals(401, fetch(paths[1]).getWidth());
    }

    @Test
    public void compressionFitsWithinBoundsKeepingProportions() throws Exception {
        File dir = app().getCacheDir();
        // Each case is source width, source height, expected width, expected height. For 1000 by
        // 3000 the factor is 700/3000, so the width is 1000 × 700/3000 = 233.3, kept as 233. A 300
        // by 200 source is already within bounds and stays at 300 by 200.
        int[][] cases = {{1600, 1200, 700, 525}, {1000, 3000, 233, 700}, {300, 200, 300, 200}};
        for (int[] c : cases) {
            File f = new File(dir, c[0] + "x" + c[1] + ".jpg");
            jpeg(new FileOutputStream(f), c[0], c[1]);
            Bitmap b = PhotoUtil.CompresPhoto(f.getPath(), 700, 700);
            assertEquals(f.getName(), c[2] + "x" + c[3], b.getWidth() + "x" + b.getHeight());
        }
    }
}
