// AndroidX Core's children of a view group (ViewGroup.children) under the app's shrunk name.
package androidx.core.view

import android.view.View
import android.view.ViewGroup

class g0_2(group: ViewGroup, kind: Int) : Sequence<View> by group.children
