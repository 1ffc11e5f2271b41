/*
 * Stand-in for DivKit (not served), named as the merged code names it: a running image load, which can be cancelled
 */
package images;

public interface LoadReference
{
    void cancel();
}
