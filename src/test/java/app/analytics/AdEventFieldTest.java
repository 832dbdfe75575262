/*
 * Checks that AdEventField constants print as lowercase names, even when the default locale is
 * Turkish.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class AdEventFieldTest {
    @Test
    public void namesReadInLowerCase() {
        assertEquals("video_cached", AdEventField.VIDEO_CACHED.toString());
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("tr-TR"));
        try {
            assertEquals("placement_id", AdEventField.PLACEMENT_ID.toString());
        } finally {
            // Restores the JVM-wide default locale, so later tests are not affected.
            Locale.setDefault(saved);
        }
    }
}
