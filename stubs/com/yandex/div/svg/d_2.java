/*
 * Stand-in for DivKit (not served), named as the merged code names it: the SVG image loader; it loads nothing
 */
package com.yandex.div.svg;

import images.ImageDownloadCallback;
import images.ImageLoader;
import images.LoadReference;

public class d_2 implements ImageLoader
{
    public LoadReference loadImage(String imageUrl, ImageDownloadCallback callback) { return () -> {}; }

    public LoadReference loadImageBytes(String imageUrl, ImageDownloadCallback callback) { return () -> {}; }
}
