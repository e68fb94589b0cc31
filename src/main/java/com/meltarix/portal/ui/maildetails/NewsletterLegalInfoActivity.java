/*
 * Shows the newsletter legal text and reports back through the activity result: the opt-in button
 * records the opt-in for the account from the intent, the close button just cancels.
 */
package com.meltarix.portal.ui.maildetails;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTextProvider;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTrackerHelper;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInPreferences;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInShowHelper;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * The legal details of the newsletter permission, opened from the opt-in sheet. Agreeing here opts the account in
 * and returns RESULT_OK, so the sheet closes.
 */
public class NewsletterLegalInfoActivity extends AppCompatActivity {

    /**
     * Key of the account id extra; package visible so callers in this package can set it.
     */
    static final String EXTRA_ACCOUNT_ID = "account_id_extra";

    @Inject
    NewsletterOptInPreferences newsletterOptInPreferences;
    @Inject
    NewsletterOptInTrackerHelper newsletterOptInTrackerHelper;
    @Inject
    NewsletterOptInShowHelper newsletterOptInShowHelper;
    @Inject
    NewsletterOptInTextProvider newsletterOptInTextProvider;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the click listeners can use the injected helpers.
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.newsletter_legal_info_activity);
        // A missing extra yields -1, which is passed to optInClicked unchanged.
        final long accountId = getIntent().getLongExtra(EXTRA_ACCOUNT_ID, -1L);
        findViewById(R.id.newsletter_legal_info_opt_in).setOnClickListener(v -> {
            newsletterOptInShowHelper.optInClicked(accountId);
            // Set before finish so the caller receives the result.
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.newsletter_legal_info_close).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }
}
