// Stand-ins for AndroidX DrawerLayout's drag callback and its parts (their members are private),
// named as the merged code names them: the drag helper, the edge it serves and the layout.
package drawer

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.core.view.GravityCompat
import androidx.customview.widget.h_2
import androidx.drawerlayout.widget.DrawerLayout

class DrawerDragCallback(@JvmField val dragHelper: h_2, @JvmField val gravity: Int, @JvmField val drawerLayout: DrawerHost)

/** A drawer layout: d finds the drawer at an edge, g tells its lock mode, b closes it; s: the children's touches were cancelled. */
open class DrawerHost(context: Context) : DrawerLayout(context) {
    @JvmField var s = false

    fun d(gravity: Int): View? = (0 until childCount).map { getChildAt(it) }.firstOrNull {
        val childGravity = (it.layoutParams as? DrawerLayout.LayoutParams)?.gravity ?: Gravity.NO_GRAVITY
        GravityCompat.getAbsoluteGravity(childGravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK == gravity
    }

    fun g(drawer: View) = getDrawerLockMode(drawer)

    fun b(drawer: View) = closeDrawer(drawer)
}

/** A drawer's layout params; c: it is peeking. */
class DrawerParams(width: Int, height: Int) : DrawerLayout.LayoutParams(width, height) {
    @JvmField var c = false
}
