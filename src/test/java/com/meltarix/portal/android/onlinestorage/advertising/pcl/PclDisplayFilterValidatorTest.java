/*
 * Checks PCLDisplayFilterValidator, built for one location, against messages whose display filter
 * is a JSON string and whose counter is set directly. The cases cover four rules. An empty filter
 * passes on the resource list but not on the timeline. A location key limits where a message
 * shows. maxDisplayCount is compared with the counter. Unparsable JSON is rejected.
 */
package com.meltarix.portal.android.onlinestorage.advertising.pcl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltarix.android.pcl.model.PCLMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which cloud PCLs may show where: location, display count and the timeline's blacklist override. */
@RunWith(RobolectricTestRunner.class)
public class PclDisplayFilterValidatorTest {

    /**
     * Only the filter and counter are set; every other message field keeps its default.
     */
    private static PCLMessage message(String displayFilter, int displayCounter) {
        PCLMessage message = new PCLMessage();
        message.setDisplayFilter(displayFilter);
        message.setDisplayCounter(displayCounter);
        return message;
    }

    @Test
    public void resourceListShowsUnfilteredMessageButNotOneForAnotherLocation() {
        PCLDisplayFilterValidator validator = new PCLDisplayFilterValidator(PclLocation.RESOURCE_LIST);
        assertTrue(validator.validate(message("{}", 0)));
        assertTrue(validator.validate(message("{\"location\":\"resource_list\"}", 0)));
        // A location that names a different place rejects the message.
        assertFalse(validator.validate(message("{\"location\":\"timeline\"}", 0)));
    }

    @Test
    public void messageStopsShowingOnceItsMaximumDisplayCountIsReached() {
        PCLDisplayFilterValidator validator = new PCLDisplayFilterValidator(PclLocation.RESOURCE_LIST);
        // With a maximum of 3, counter 2 passes and counter 3 fails, so reaching the maximum
        // already stops display.
        assertTrue(validator.validate(message("{\"maxDisplayCount\":3}", 2)));
        assertFalse(validator.validate(message("{\"maxDisplayCount\":3}", 3)));
    }

    @Test
    public void timelineOnlyShowsMessagesThatOverrideItsBlacklist() {
        PCLDisplayFilterValidator validator = new PCLDisplayFilterValidator(PclLocation.TIMELINE);
        // On the timeline an empty filter is refused, the reverse of the resource list.
        assertFalse(validator.validate(message("{}", 0)));
        assertTrue(validator.validate(message("{\"timelineBlacklistOverride\":\"timeline\"}", 0)));
    }

    @Test
    public void brokenFilterJsonIsNotShown() {
        // A filter that fails to parse gives false rather than an exception.
        assertFalse(new PCLDisplayFilterValidator(PclLocation.RESOURCE_LIST).validate(message("{not json", 0)));
    }
}
