/*
 * Declares an abstract class with no members, usable only through subclasses.
 */
package com.braviria.internal;

public abstract class EmptyBase {
}
