/*
 * Wraps one list so it can serve as a listener event, a download callback and a tab item source.
 * Each callback passes the same stored list to its helper.
 */
package app.callbacks

import app.rtl.TabItemsSource
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.ModelManager
import io.bidmachine.media3.common.Player
import io.bidmachine.media3.common.util.ListenerSet
import io.bidmachine.media3.exoplayer.w_2

import java.io.File

class ListWrapper(
    @JvmField val list: List<*>?,
) : FileDownloadTask.Callback, TabItemsSource, ListenerSet.Event<Any?> {

    override fun invoke(obj: Any?) {
        w_2.g(list, obj as Player.Listener?)
    }

    override fun onComplete(file: File?) {
        ModelManager.TaskHandler.Companion.a(file, list)
    }

    /**
     * Non-null assertion: throws if the wrapper was built with a null list.
     */
    override fun getItems(): List<*> = list!!
}
