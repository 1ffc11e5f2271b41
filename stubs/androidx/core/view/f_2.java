/*
 * A shrunk AndroidX Core internal, as the merged code calls it: the compat face of a ContentInfo
 */
package androidx.core.view;

import android.content.ClipData;
import android.view.ContentInfo;

public interface f_2
{
    ContentInfo d();

    ClipData f();

    int getSource();

    int l();
}
