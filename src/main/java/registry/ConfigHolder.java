/*
 * Immutable holder for one Config; EMPTY is a shared instance holding null.
 */
package registry;

import config.Config;

public final class ConfigHolder {

    public static final ConfigHolder EMPTY = new ConfigHolder(null);

    public final Config config;

    public ConfigHolder(Config config) {
        this.config = config;
    }
}
