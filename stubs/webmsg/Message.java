/*
 * A WebView message with its ports (AndroidX WebKit's role), named as the merged code names it
 */
package webmsg;

public class Message
{
    public final Object data;
    public final Object[] ports;

    public Message(String data, Object[] ports)
    {
        this.data = data;
        this.ports = ports;
    }

    public Message(byte[] data, Object[] ports)
    {
        this.data = data;
        this.ports = ports;
    }
}
