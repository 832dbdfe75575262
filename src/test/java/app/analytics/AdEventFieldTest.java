package app.analytics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdEventFieldTest {
    @Test
    public void namesReadInLowerCase() {
        assertEquals("video_cached", AdEventField.VIDEO_CACHED.toString());
    }
}
