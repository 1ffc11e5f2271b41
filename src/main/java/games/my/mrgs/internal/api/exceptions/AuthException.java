/*
 * An IOException with the fixed message "Auth Error" and no cause.
 */
package games.my.mrgs.internal.api.exceptions;

import java.io.IOException;

public class AuthException extends IOException {

    public AuthException() {
        super("Auth Error");
    }
}
