package games.my.mrgs.internal;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGS;
import games.my.mrgs.utils.MRGSStringUtils;
import games.my.mrgs.utils.optional.Optional;

/**
 * Identifiers that other modules store for the core to send with every request.
 */
public final class MRGSIDCache {

    /**
     * The GDPR module stores the hash of the accepted agreement under this key.
     */
    public static final String GDPR_HASH_KEY = "MRGSGDPRHash";

    private MRGSIDCache() {
    }

    @NonNull
    public static Optional<String> getGDPRHash() {
        final String hash = MRGS.getUserDefaults(GDPR_HASH_KEY, null);
        // A missing or empty hash gives Optional.empty(), so Optional.of never receives null.
        return MRGSStringUtils.isNotEmpty(hash) ? Optional.of(hash) : Optional.<String>empty();
    }
}
