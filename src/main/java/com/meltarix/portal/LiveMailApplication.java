/*
 * Supplies the modules manager that MailApplication uses, mapping each ModuleType to a new module
 * instance. Only mail, news reader and online storage are mapped here.
 */
package com.meltarix.portal;

import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleApi;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.magazine.MagazineModule;
import com.meltarix.portal.mail.BuildConfig;
import com.meltarix.portal.modules.AbstractModulesManager;
import com.meltarix.portal.modules.MailModule;
import com.meltarix.portal.modules.ModuleType;

/**
 * The Application the manifest registers: MailApplication with a modules manager that holds the
 * mail, magazine (news reader) and online storage modules.
 */
public class LiveMailApplication extends MailApplication {

    @Override
    protected AbstractModulesManager createModulesManager() {
        return new AbstractModulesManager(this) {
            @Override
            protected ModuleApi createModule(final ModuleType moduleType) {
                switch (moduleType) {
                    case MAIL:
                        return new MailModule();
                    case NEWS_READER:
                        return new MagazineModule();
                    case ONLINE_STORAGE:
                        // The online storage module receives the mail build's debug flag.
                        return new FileModule(BuildConfig.DEBUG);
                    default:
                        // Every other module type yields null, so this manager creates no module
                        // for it.
                        return null;
                }
            }
        };
    }
}
