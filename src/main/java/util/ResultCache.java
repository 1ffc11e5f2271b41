/*
 * Holds a single public raw HashMap; callers manage its contents directly.
 */
package util;

import java.util.HashMap;

public final class ResultCache {

    public final HashMap entries = new HashMap<>();
}
