/*
 * The app's WebView message listener (AndroidX WebKit's role), named as the merged code names it
 */
package webmsg;

import android.net.Uri;
import android.webkit.WebView;

public interface MessageListener
{
    void onPostMessage(WebView view, Message message, Uri sourceOrigin, boolean isMainFrame, app.webmessage.ReplyProxy replyProxy);
}
