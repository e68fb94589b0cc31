/*
 * Builds the module list once, in the constructor. For each ModuleType it asks the subclass for a
 * module and asks that module whether it is enabled, then keeps an adapter for it. Afterwards only
 * the enabled adapters are used: tab indexes, push registration and account notices all walk that
 * list in ModuleType order, and neither list changes after construction.
 */
package com.meltarix.portal.modules;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Creates the host's modules once, in the order of {@link ModuleType}, wraps each in a {@link ModulesAdapter} and
 * hands out the enabled ones. Subclasses say which module implements each type.
 */
public abstract class AbstractModulesManager {

    private final List<ModulesAdapter> allModules = new ArrayList<>();
    private final List<ModulesAdapter> enabledModules = new ArrayList<>();

    public AbstractModulesManager(final Context context) {
        // Modules get the application context, which outlives any Activity, whenever there is one;
        // the given context is used only when getApplicationContext returns null.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        for (final ModuleType type : ModuleType.values()) {
            // createModule runs during this constructor, before a subclass's own field
            // initializers have run, so an override must not rely on those fields.
            final ModuleApi moduleApi = createModule(type);
            if (moduleApi == null) {
                continue;
            }
            final boolean enabled = moduleApi.shouldModuleBeEnabled(appContext);
            final ModulesAdapter adapter = new ModulesAdapter(moduleApi, appContext, enabled, type,
                appContext.getString(type.getTabNameRes()), type.getTabIconRes());
            allModules.add(adapter);
            if (enabled) {
                enabledModules.add(adapter);
            }
        }
    }

    /**
     * @return the module implementing the given type, or null if the host has none for it.
     */
    protected abstract ModuleApi createModule(ModuleType moduleType);

    /**
     * @return the enabled modules in tab order (mail first).
     */
    public List<ModulesAdapter> getOrderedEnabledModules() {
        return Collections.unmodifiableList(enabledModules);
    }

    /**
     * @return the tab index of the enabled module of this type, or -1 if it is not enabled.
     */
    public int getIndexOfTab(final ModuleType moduleType) {
        // Indexes count only enabled modules: with NEWS_READER disabled, ONLINE_STORAGE is at
        // index 1 and NEWS_READER gives -1.
        for (int i = 0; i < enabledModules.size(); i++) {
            if (enabledModules.get(i).getModuleType() == moduleType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Hands the FCM token to every enabled module that supports push; an empty token drops their registration.
     */
    public void registerAllModulesForPush(final String token) {
        for (final ModulesAdapter module : enabledModules) {
            // Disabled modules are never asked, and enabled modules without push support are
            // skipped.
            if (module.isPushSupported()) {
                module.registerPush(token);
            }
        }
    }

    /**
     * Tells every enabled module that an account was added.
     */
    public void addAccount(final HostAccount account) {
        for (final ModulesAdapter module : enabledModules) {
            module.onAccountAdded(account);
        }
    }
}
