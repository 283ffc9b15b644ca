// Stand-in for RxGalleryFinal (image picker library): the image loader a picker is asked to use; see README.
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    GLIDE
}
