/*
 * Stand-in for DivKit (not served), named as the merged code names it: told how an image load ended
 */
package images;

public interface ImageDownloadCallback
{
}
