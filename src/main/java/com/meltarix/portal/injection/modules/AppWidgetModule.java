/*
 * Dagger module whose four @Provides methods each construct an object with new. None of them
 * carries a scope annotation, so each call returns a distinct instance.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import com.meltarix.portal.ui.appwidget.AppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetDatabase;

import dagger.Module;
import dagger.Provides;

/**
 * Home screen widgets: their configuration store and the two updaters (regular and compact widget).
 */
@Module
public class AppWidgetModule {

    @Provides
    public AppWidgetController provideAppWidgetController() {
        return new AppWidgetController();
    }

    /**
     * The only binding here with a dependency: the Context is taken from the graph and passed to
     * the AppWidgetDatabase constructor.
     */
    @Provides
    public AppWidgetDatabase provideAppWidgetDatabase(Context context) {
        return new AppWidgetDatabase(context);
    }

    @Provides
    public AppWidgetUpdater provideAppWidgetUpdater() {
        return new AppWidgetUpdater();
    }

    // The misspelt name is the binding's name in the generated component.
    @Provides
    public CompactAppWidgetUpdater provideComapctAppWidgetUpdater() {
        return new CompactAppWidgetUpdater();
    }
}
