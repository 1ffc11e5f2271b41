/*
 * Generic contract that converts a non-null source into a result and may throw any checked
 * exception.
 */
package games.my.mrgs.internal.settings;

import androidx.annotation.NonNull;

interface Deserializer<Source, R> {

    R deserialize(@NonNull Source source) throws Exception;
}
