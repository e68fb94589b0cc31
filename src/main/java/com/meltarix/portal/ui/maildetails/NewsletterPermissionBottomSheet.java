/*
 * Shows a bottom sheet and reports the user's choice to a
 * NewsletterPermissionBottomSheetDialogListener. Every callback carries the account id given to
 * the constructor. The injected field is filled in the constructor, before onCreate builds the
 * view. The buttons and the dismiss listener are wired only in onCreate, so no callback can fire
 * before the sheet has been shown.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTextProvider;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Asks the user, below a newsletter of the provider, to allow newsletters: "yes", "later", "more info"; closing
 * the sheet counts as dismissal.
 */
public class NewsletterPermissionBottomSheet extends BottomSheetDialog {

    @Inject
    NewsletterOptInTextProvider newsletterOptInTextProvider;

    private final long accountId;
    private final NewsletterPermissionBottomSheetDialogListener listener;

    public NewsletterPermissionBottomSheet(final Context context, final long accountId,
                                           final NewsletterPermissionBottomSheetDialogListener listener) {
        super(context);
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountId = accountId;
        this.listener = listener;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsletter_permission_bottom_sheet);
        findViewById(R.id.newsletter_permission_opt_in).setOnClickListener(v -> {
            // The dismiss listener is removed before dismissing so that opt-in is the only
            // callback. Without this, dismiss() would also send onDismissed for the same account.
            setOnDismissListener(null);
            listener.optInClicked(accountId);
            dismiss();
        });
        findViewById(R.id.newsletter_permission_later).setOnClickListener(v -> {
            setOnDismissListener(null);
            listener.onShowLaterClicked(accountId);
            dismiss();
        });
        // More info leaves the sheet open and keeps the dismiss listener, so closing the sheet
        // afterwards still reports onDismissed.
        findViewById(R.id.newsletter_permission_more_info).setOnClickListener(v -> listener.onMoreInfoClicked(accountId));
        setOnDismissListener(dialog -> listener.onDismissed(accountId));
    }
}
