/*
 * Screen with no content of its own that only shows the update dialog. The intent extra picks the
 * required or recommended wording and buttons, and closing the dialog in any way finishes the
 * activity.
 */
package com.meltarix.portal.android.lib.forceupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import de.web.mobile.android.mail.R;

/**
 * The update dialog of {@link ForceUpdateController}, over the screen that was in front: a required update offers only
 * "update" (the dialog cannot be put away, and comes back when a screen of the app is shown again), a recommended one
 * "update" and "later". "Update" opens the app's store page.
 */
public class ForceUpdateActivity extends Activity {

    /**
     * Intent extra set by ForceUpdateController.check; a missing extra means a recommended update.
     */
    static final String EXTRA_REQUIRED = "required";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean required = getIntent().getBooleanExtra(EXTRA_REQUIRED, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.force_update_title)
                .setMessage(required ? R.string.force_update_required : R.string.force_update_recommended)
                .setPositiveButton(R.string.force_update_update, (dialog, which) -> ForceUpdateController.openStorePage(this))
                .setCancelable(!required)
                .setOnDismissListener(dialog -> finish());
        // The later button has no listener; pressing it only dismisses the dialog, and the dismiss
        // listener then finishes the activity.
        if (!required) {
            builder.setNegativeButton(R.string.force_update_later, null);
        }
        builder.show();
    }
}
