/*
 * Supplies the search-suggestion Room database and its DAO to the Dagger graph; the DAO binding
 * takes the database binding as its parameter, so the database is always resolved first.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import androidx.room.Room;

import com.meltarix.portal.ui.search.database.SearchSuggestionsDao;
import com.meltarix.portal.ui.search.database.SearchSuggestionsDatabase;

import dagger.Module;
import dagger.Provides;

/**
 * The mail search's suggestion store. The method names carry the "$mail_webdeRelease" suffix of the
 * module-internal methods the generated component calls.
 */
@Module
public class MailSearchModule {
    /**
     * Room opens or creates a file of this name in the app's database directory, so renaming it
     * starts a new, empty suggestion store.
     */
    private static final String SEARCH_SUGGESTIONS_DB = "search_suggestions.db";

    @Provides
    public SearchSuggestionsDatabase provideSearchSuggestionsDatabase$mail_webdeRelease(Context context) {
        return Room.databaseBuilder(context.getApplicationContext(), SearchSuggestionsDatabase.class, SEARCH_SUGGESTIONS_DB).build();
    }

    @Provides
    public SearchSuggestionsDao provideOperationStoreDao$mail_webdeRelease(SearchSuggestionsDatabase database) {
        return database.searchSuggestionsDao();
    }
}
