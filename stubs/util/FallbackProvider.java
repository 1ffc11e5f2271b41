/*
 * DivKit's fallback template provider (not served), named as the merged code names it
 */
package util;

public interface FallbackProvider
{
}
