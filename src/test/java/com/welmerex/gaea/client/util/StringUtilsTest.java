package com.welmerex.gaea.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    /** Server numbers: blanks and junk fall back to the default, text with a fraction keeps its whole part. */
    @Test
    public void numbersFromTheServerFallBackToTheDefault() {
        assertEquals(2.5, StringUtils.toDouble(" 2.5 ", 0), 0);
        assertEquals(-1, StringUtils.toDouble("", -1), 0);
        assertEquals(7, StringUtils.toDouble("abc", 7), 0);
        assertEquals(3, StringUtils.parseInt("3.0", 0));
        assertNull(StringUtils.parseDoubleObject("n/a"));
        assertEquals("2.5", StringUtils.formatNumber(2.50));
        assertEquals(true, StringUtils.toBoolean("1", false));
        assertEquals(false, StringUtils.toBoolean("no", false));
    }

    /** The upgrade check and the menu version limits compare versions part by part as numbers. */
    @Test
    public void versionsCompareAsNumbers() {
        assertTrue(StringUtils.compareVersions("5.10", "5.9") > 0);
        assertTrue(StringUtils.compareVersions("3.2", "3.2.1") < 0);
        assertEquals(0, StringUtils.compareVersions("3.2.0", "3.2"));
        assertTrue(StringUtils.compareVersions("", "1.0") < 0);
    }

    /** The register code of the settings file and the signature headers: decode undoes encode. */
    @Test
    public void settingsCodecRoundTripsAndSplitKeepsEmptyFields() {
        String code = "企业ec-123|x";
        String stored = StringUtils.encode(code);
        assertTrue(!stored.equals(code));
        assertEquals(code, StringUtils.decode(stored));
        assertEquals("ECCODEPLACEHOLDER000", StringUtils.decode("ECCODEPLACEHOLDER000"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.md5("abc"));

        List<String> parts = new ArrayList<String>();
        StringUtils.split("a##b#", '#', parts);
        assertEquals(4, parts.size());
        assertEquals("", parts.get(1));
        assertEquals("", parts.get(3));
    }
}
