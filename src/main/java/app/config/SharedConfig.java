/*
 * Builds one Config when the class loads and hands that same instance to every caller.
 */
package app.config;

import kotlin.collections.E_2;

public abstract class SharedConfig {
    private static final Config defaultInstance = new ConfigImpl(E_2.h(), E_2.h(), E_2.h(), E_2.h(), E_2.h(), false);

    public static final Config getDefaultInstance() {
        return defaultInstance;
    }
}
