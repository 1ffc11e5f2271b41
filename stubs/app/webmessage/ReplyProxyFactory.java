/*
 * AndroidX WebKit's maker of reply proxies, named as the merged code names it
 */
package app.webmessage;

import java.util.concurrent.Callable;
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;

public class ReplyProxyFactory implements Callable<Object>
{
    private final IsomorphicObjectBoundaryInterface boundary;

    public ReplyProxyFactory(IsomorphicObjectBoundaryInterface boundary, int kind)
    {
        this.boundary = boundary;
    }

    @Override
    public Object call()
    {
        return new ReplyProxy(boundary);
    }
}
