/*
 * Declares the Dagger component that assembles the live application's object graph from twenty
 * modules, plus a static way to build it. Dagger generates DaggerLiveApplicationComponent from the
 * annotation. Creator.create hands its builder an ApplicationModule wrapping the Application,
 * which is where Context-based bindings get their context, and new instances of nine other
 * modules. The component inherits its methods from ApplicationComponent, so what callers can
 * obtain is set there, while the module list decides how each object is built.
 */
package com.meltarix.portal.injection;

import android.app.Application;

import com.meltarix.portal.injection.modules.AppMonModule;
import com.meltarix.portal.injection.modules.AppWidgetModule;
import com.meltarix.portal.injection.modules.ApplicationModule;
import com.meltarix.portal.injection.modules.CocosModule;
import com.meltarix.portal.injection.modules.ComposeDaggerModule;
import com.meltarix.portal.injection.modules.DatabaseDaggerModule;
import com.meltarix.portal.injection.modules.DeveloperModule;
import com.meltarix.portal.injection.modules.DraftSyncDaggerModule;
import com.meltarix.portal.injection.modules.FAQCocosModule;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule;
import com.meltarix.portal.injection.modules.MailOperationQueueModule;
import com.meltarix.portal.injection.modules.MailSearchModule;
import com.meltarix.portal.injection.modules.MailTrustedDialogModule;
import com.meltarix.portal.injection.modules.NetworkModule;
import com.meltarix.portal.injection.modules.OnboardingWizardCocosModule;
import com.meltarix.portal.injection.modules.PgpDaggerModule;
import com.meltarix.portal.injection.modules.SyncModule;
import com.meltarix.portal.injection.modules.TrackAndTraceModule;
import com.meltarix.portal.injection.modules.TrackerModule;
import com.meltarix.portal.injection.modules.VirtualFolderModule;

import dagger.Component;

/**
 * API/interface for DI application component.
 */
@Component(modules = {
        ApplicationModule.class,
        NetworkModule.class,
        AppWidgetModule.class,
        TrackerModule.class,
        DeveloperModule.class,
        CocosModule.class,
        OnboardingWizardCocosModule.class,
        FAQCocosModule.class,
        MailSearchModule.class,
        KnownReceiversDaggerModule.class,
        ComposeDaggerModule.class,
        PgpDaggerModule.class,
        DraftSyncDaggerModule.class,
        MailOperationQueueModule.class,
        AppMonModule.class,
        TrackAndTraceModule.class,
        DatabaseDaggerModule.class,
        MailTrustedDialogModule.class,
        SyncModule.class,
        VirtualFolderModule.class
})
public interface LiveApplicationComponent extends ApplicationComponent {

    // Holds only the static factory; the private constructor keeps it from being instantiated.
    class Creator {

        private Creator() {
            //Not called.
        }

        /**
         * Creates an {@code LiveApplicationComponent}.
         *
         * @param application A {@link Application} which should be used as top level
         *                    {@code Context} for dependency injection.
         * @return The new {@code ApplicationComponent}.
         */
        public static LiveApplicationComponent create(final Application application) {
            // ApplicationModule has no no-argument constructor, so build() fails unless it is set
            // here; modules left out are created by the generated builder when they have such a
            // constructor. Each call builds a separate graph with its own module instances.
            return DaggerLiveApplicationComponent.builder()
                    .applicationModule(new ApplicationModule(application))
                    .networkModule(new NetworkModule())
                    .appWidgetModule(new AppWidgetModule())
                    .trackerModule(new TrackerModule())
                    .developerModule(new DeveloperModule())
                    .draftSyncDaggerModule(new DraftSyncDaggerModule())
                    .trackAndTraceModule(new TrackAndTraceModule())
                    .mailTrustedDialogModule(new MailTrustedDialogModule())
                    .syncModule(new SyncModule())
                    .virtualFolderModule(new VirtualFolderModule())
                    .build();
        }
    }
}
