package com.velvovik.internal.integration

/**
 * An integration's content: e holds the values stored for its expressions.
 */
class f_2(@JvmField val e: Any?)
