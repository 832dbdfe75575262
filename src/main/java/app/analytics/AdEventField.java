/*
 * Names the fields of an ad event, and toString gives each name in lower case, e.g. VIDEO_CACHED
 * becomes "video_cached".
 */
package app.analytics;

import java.util.Locale;

public enum AdEventField {
    PLACEMENT_ID,
    TIMESTAMP,
    SUCCESS,
    EVENT_ID,
    ORIENTATION,
    VIDEO_CACHED,
    USED,
    URL,
    MUTED,
    ENABLED,
    REASON;

    @Override
    public String toString() {
        // Locale.ROOT keeps the lower-casing the same whatever the device language is.
        return name().toLowerCase(Locale.ROOT);
    }
}
