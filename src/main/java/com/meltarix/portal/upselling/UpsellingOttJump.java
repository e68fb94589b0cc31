package com.meltarix.portal.upselling;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.ott.OTTJump;

/**
 * An activity that can open an upselling page for an account through a one-time-token jump.
 */
public interface UpsellingOttJump {
    void ottJump(Account account, OTTJump ottJump);
}
