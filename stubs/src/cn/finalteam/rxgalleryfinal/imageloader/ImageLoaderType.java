// Stand-in for RxGalleryFinal's ImageLoaderType: which image library draws the gallery thumbnails.
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    UNIVERSAL
}
