/*
 * DivKit's log settings (not served), named as the merged code names them
 */
package logging;

public final class LogConfig
{
    public static int level = 6;
}
