package com.github.dralatec.nameinitialscircleimageview.common.imagedownloader

/**
 * What ImageDownloaderSingleton hands out; no caller uses a member of it yet.
 */
interface ImageDownloader
