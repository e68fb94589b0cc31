/*
 * Binds the FAQ config block under its ConfigBlock type, and opens the FAQ Room database to hand
 * out its DAO.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;

import androidx.room.Room;

import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.faq.FAQConfigDocument;
import com.meltarix.portal.helpandfeedback.dao.FAQDao;
import com.meltarix.portal.helpandfeedback.db.FAQDatabase;
import com.meltarix.portal.manager.FAQConfigBlock;

import dagger.Module;
import dagger.Provides;

/**
 * The FAQ (help and feedback) cocos config and the database it is stored in.
 */
@Module
public class FAQCocosModule {
    private static final String FAQ_DB = "faq.db";

    @Provides
    public ConfigBlock<FAQConfigDocument> provideFAQConfigBlock(FAQConfigBlock config) {
        // Returns the very object it receives; only its declared type widens to
        // ConfigBlock<FAQConfigDocument>.
        return config;
    }

    @Provides
    public FAQDao provideFAQDao(Context context) {
        // Every call builds a new Room database on FAQ_DB from the application context, not from
        // the caller's context.
        return Room.databaseBuilder(context.getApplicationContext(), FAQDatabase.class, FAQ_DB).build().faqDao();
    }
}
