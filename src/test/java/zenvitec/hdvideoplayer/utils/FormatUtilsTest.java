/*
 * Pins the points where FormatUtils and DisplayUtils change format: formatDuration takes seconds
 * and adds an hour field only from 3600, formatSize switches unit at each power of 1024 with two
 * decimals, and formatTime takes milliseconds and truncates, so 59999 shows 00:59.
 */
package zenvitec.hdvideoplayer.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FormatUtilsTest {

    @Test
    public void durationsSizesAndTimesAtTheirBoundaries() {
        assertEquals("00:00", FormatUtils.formatDuration(0));
        assertEquals("59:59", FormatUtils.formatDuration(3599));
        assertEquals("1:00:00", FormatUtils.formatDuration(3600));
        assertEquals("1023 B", FormatUtils.formatSize(1023));
        assertEquals("1.00 KB", FormatUtils.formatSize(1024));
        assertEquals("1.00 MB", FormatUtils.formatSize(1024 * 1024));
        assertEquals("1.00 GB", FormatUtils.formatSize(1024L * 1024 * 1024));
        assertEquals("00:59", DisplayUtils.formatTime(59999));
        assertEquals("1:00:00", DisplayUtils.formatTime(3600000));
    }
}
