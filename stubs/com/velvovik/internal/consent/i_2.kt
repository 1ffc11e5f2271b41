// A shrunk Material bottom sheet's state settling tracker (in this package, as zv): the state a it
// settles to, whether its settle step c is posted (b), and its sheet d. The step is DispatchTask kind 18.
package com.velvovik.internal.consent

import app.tasks.DispatchTask

class i_2(@JvmField val d: zv) {
    @JvmField var a = 0
    @JvmField var b = false
    @JvmField val c: Runnable = DispatchTask(this, 18)
}
