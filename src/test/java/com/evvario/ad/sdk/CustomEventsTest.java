/*
 * Checks that switch values parse from JSON numbers or numeric strings, and that unknown keys read
 * as 0.
 */
package com.evvario.ad.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomEventsTest {

    @Test
    public void switchesAreReadAndAnyOtherIsZero() {
        CustomEvents.initCustomEvents("{\"AD_1\": 40, \"AD_4\": \"25\"}");
        assertEquals(40, CustomEvents.getEventSwitch("AD_1"));
        assertEquals(25, CustomEvents.getEventSwitch("AD_4"));
        assertEquals(0, CustomEvents.getEventSwitch("AD_7"));
        // A body that is not JSON clears the switches set by the earlier call.
        CustomEvents.initCustomEvents("<html>502</html>");
        assertEquals(0, CustomEvents.getEventSwitch("AD_1"));
    }
}
