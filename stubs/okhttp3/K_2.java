/*
 * OkHttp's response under its shrunk name, as the merged code calls it: closing it closes the
 * real response.
 */
package okhttp3;

import java.io.Closeable;

public class K_2 implements Closeable
{
    public final Response response;

    public K_2(Response response)
    {
        this.response = response;
    }

    @Override
    public void close()
    {
        response.close();
    }
}
