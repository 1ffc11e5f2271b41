/*
 * Stand-in for DivKit (not served), named as the merged code names it: maps divkit-asset URLs into the app's assets
 */
package assets;

public class AssetUrlRewriter
{
}
