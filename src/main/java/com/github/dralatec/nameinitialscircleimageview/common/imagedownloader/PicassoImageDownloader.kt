package com.github.dralatec.nameinitialscircleimageview.common.imagedownloader

/**
 * The downloader that ImageDownloaderSingleton returns until another is set.
 */
class PicassoImageDownloader : ImageDownloader
