/*
 * Converts one object to another, possibly null, and may throw IOException.
 */
package network;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

public interface Converter {

    @Nullable
    Object convert(Object object) throws IOException;
}
