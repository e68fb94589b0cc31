/*
 * Checks MailAccountQuota's round trip through SharedPreferences. A quota built from a server
 * response is written under an account UUID, then read back by the constructor that takes the
 * UUID, giving the fill level, free space and size limits. A UUID with nothing stored yields a
 * null percentage and unlimited values.
 */
package com.meltarix.portal.core.restmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.network.responses.QuotaResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quota the server reports, kept per account, tells how full the mailbox is and the mail size limit. */
@RunWith(RobolectricTestRunner.class)
public class MailAccountQuotaTest {

    /**
     * One preferences file is shared by both tests, and the accounts in it are told apart by their
     * UUID.
     */
    private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences("quota-test", Context.MODE_PRIVATE);

    @Test
    public void storedQuotaGivesFillLevelFreeSpaceAndSizeLimit() {
        QuotaResponse response = new QuotaResponse();
        response.setUsedBytes(1_000);
        response.setTotalBytes(3_000);
        response.setMaxMailSizeBytes(500);
        new MailAccountQuota(response).writeQoutaToPreferences("uuid-1", preferences);

        MailAccountQuota quota = new MailAccountQuota("uuid-1", preferences);

        // 1,000 of 3,000 bytes used is 33.3 percent, formatted as "33". Free space is 3,000 −
        // 1,000 = 2,000 bytes.
        assertEquals("33", quota.getMailStorageFullPercentageFormatted());
        assertEquals(2_000, quota.getFreeSpace());
        assertEquals(500, quota.getMaxMailSizeBytes());
        assertEquals(500, quota.singleMessageLimit());
    }

    @Test
    public void unknownQuotaLimitsNothing() {
        // No quota was ever written for this UUID, so the percentage is null and both limits are
        // Long.MAX_VALUE, a limit that no size check can exceed.
        MailAccountQuota quota = new MailAccountQuota("never-synced", preferences);

        assertNull(quota.getMailStorageFullPercentageFormatted());
        assertEquals(Long.MAX_VALUE, quota.getFreeSpace());
        assertEquals(Long.MAX_VALUE, quota.getMaxMailSizeBytes());
    }
}
