// Stand-in for RxGalleryFinal (image picking, multiple mode). There is no gallery screen: opening
// the gallery picks the newest image files (by modification time) found in the device's public
// Pictures and DCIM folders and their subfolders, at most maxSize of them, hands them to the
// subscriber's onEvent (skipped when there are none), then calls onComplete. The image loader
// type only chose the thumbnail library of the missing screen.
package cn.finalteam.rxgalleryfinal;

import android.content.Context;
import android.os.Environment;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RxGalleryFinal {
    private int maxSize = 1;
    private RxBusResultDisposable<ImageMultipleResultEvent> subscriber;

    private RxGalleryFinal() {
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal();
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal multiple() {
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<ImageMultipleResultEvent> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    /**
     * This delivers before returning. The library opens a picker screen and delivers later, once
     * the user has chosen.
     */
    public void openGallery() {
        List<File> images = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), images);
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<MediaBean> picked = new ArrayList<>();
        for (File f : images.subList(0, Math.min(maxSize, images.size()))) {
            picked.add(new MediaBean(f.getAbsolutePath()));
        }
        if (subscriber == null) return;
        if (!picked.isEmpty()) subscriber.deliver(new ImageMultipleResultEvent(picked));
        subscriber.onComplete();
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) collect(f, out);
            else if (name.matches(".*\\.(jpe?g|png|gif|webp|bmp)")) out.add(f);
        }
    }
}
