/*
 * An ad event in the native category that carries one integer value.
 */
package com.braviria.internal

class NativeSourceWrapper(val value: Int) : AdEvent(EventCategory.NATIVE)
