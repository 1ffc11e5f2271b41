/*
 * AndroidX WebKit's reply proxy to the page, named as the merged code names it
 */
package app.webmessage;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;

public class ReplyProxy
{
    public final IsomorphicObjectBoundaryInterface boundary;

    public ReplyProxy(IsomorphicObjectBoundaryInterface boundary)
    {
        this.boundary = boundary;
    }
}
