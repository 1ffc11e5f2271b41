package android.support.v4.media.session

import android.net.Uri
import android.widget.ImageView
import java.lang.ref.WeakReference

/** Merged helper: shows the image at a local URI. */
object ImageUris {
    @JvmStatic
    fun show(uri: Uri, view: ImageView) = view.setImageURI(uri)
}

/** The default preferences, held weakly between reads. */
object PreferencesCache {
    /**
     * Weak, so the preferences may be collected between reads; a read must check for null.
     */
    @JvmField var preferencesRef: WeakReference<*>? = null
}
