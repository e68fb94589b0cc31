/*
 * Hands two compose objects to the app graph: one read from the compose component held by
 * ComposeModule, the other built new.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.compose.ComposeModule;
import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector;
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences;

import dagger.Module;
import dagger.Provides;

/**
 * Parts of the compose module that the classic compose screens and the settings use.
 */
@Module
public class ComposeDaggerModule {

    @Provides
    public DeleteDraftDialogPreferences deleteDraftDialogPreferences() {
        // The component is looked up on every call rather than kept in a field.
        return ComposeModule.Companion.getComposeComponent().getDeleteDraftDialogPreferences();
    }

    @Provides
    public SurreptitiousIntentShareDetector provideSurreptitiousIntentShareDetector() {
        // A separate detector is constructed each time this method runs.
        return new SurreptitiousIntentShareDetector();
    }
}
