/*
 * Stand-in for DivKit (not served), named as the merged code names it: the image loader of div views
 */
package images;

public interface ImageLoader
{
    LoadReference loadImage(String imageUrl, ImageDownloadCallback callback);

    LoadReference loadImageBytes(String imageUrl, ImageDownloadCallback callback);
}
