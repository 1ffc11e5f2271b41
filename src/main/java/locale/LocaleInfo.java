/*
 * Supplies a non-null language string and time-zone identifier.
 */
package locale;

import org.jetbrains.annotations.NotNull;

public interface LocaleInfo {

    @NotNull
    String getLanguage();

    @NotNull
    String getTimeZoneId();
}
