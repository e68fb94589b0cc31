/*
 * Checks which side a ContactBadge, made with the application context and no attributes, ends up
 * on after decideFlip, both at once and through an animation.
 */
package com.meltarix.portal.ui.contactview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactBadgeTest {

    @Test
    public void withoutAnimationTheSelectionDecidesTheSide() {
        final ContactBadge badge = new ContactBadge(RuntimeEnvironment.getApplication(), null);

        badge.decideFlip(true, false, false);
        // No looper idling happens before this read, so the side must change within the call
        // itself.
        assertTrue(badge.isShowingRear());

        badge.decideFlip(false, true, false);
        assertFalse(badge.isShowingRear());
    }

    @Test
    public void animatedFlipEndsOnTheRequestedSide() {
        final ContactBadge badge = new ContactBadge(RuntimeEnvironment.getApplication(), null);

        badge.decideFlip(false, true, true);
        // Idling the main looper runs the posted animation work, so the badge reaches its final
        // side before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(badge.isShowingRear());
    }
}
