/*
 * An empty class whose public constructor ignores its marker argument.
 */
package app.ui

import kotlin.jvm.internal.DefaultConstructorMarker

class StaticHolder private constructor() {
    constructor(marker: DefaultConstructorMarker?) : this()
}
