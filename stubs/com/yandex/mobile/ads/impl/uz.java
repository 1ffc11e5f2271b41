/*
 * Stand-in for Yandex Mobile Ads' image loader (an ad service's SDK, not served): it loads nothing
 */
package com.yandex.mobile.ads.impl;

import images.ImageDownloadCallback;
import images.ImageLoader;
import images.LoadReference;

public class uz implements ImageLoader
{
    public boolean hasSvgSupport() { return false; }

    public LoadReference loadImage(String imageUrl, ImageDownloadCallback callback) { return () -> {}; }

    public LoadReference loadImageBytes(String imageUrl, ImageDownloadCallback callback) { return () -> {}; }
}
