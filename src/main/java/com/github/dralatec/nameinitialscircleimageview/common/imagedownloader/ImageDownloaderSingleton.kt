/*
 * Holds one process-wide ImageDownloader, which is a PicassoImageDownloader until
 * setImageDownloader replaces it. getImageDownloader returns the current one and ignores its
 * Context argument.
 */
package com.github.dralatec.nameinitialscircleimageview.common.imagedownloader

import android.content.Context

object ImageDownloaderSingleton {

    private var imageDownloader: ImageDownloader = PicassoImageDownloader()

    fun getImageDownloader(context: Context): ImageDownloader {
        return imageDownloader
    }

    fun setImageDownloader(imageDownloader: ImageDownloader) {
        this.imageDownloader = imageDownloader
    }

}
