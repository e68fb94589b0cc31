/*
 * Lists the modules and links each to its tab title, tab icon and attention message type.
 * AbstractModulesManager walks values() in declaration order, so reordering the constants reorders
 * the tabs.
 */
package com.meltarix.portal.modules;

import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage;

import de.web.mobile.android.mail.R;

/**
 * The modules the host can show, in tab order, with the tab title and icon of each.
 */
public enum ModuleType {
    MAIL(R.string.module_tab_mail, R.drawable.ic_module_tab_mail, AttentionMessage.Type.MAIL_TAB),
    NEWS_READER(R.string.module_tab_news, R.drawable.ic_module_tab_news, AttentionMessage.Type.NEWS_TAB),
    ONLINE_STORAGE(R.string.module_tab_cloud, R.drawable.ic_module_tab_cloud, AttentionMessage.Type.CLOUD_TAB);

    private final int tabNameRes;
    private final int tabIconRes;
    /**
     * Each constant has its own type, so the mapping works both ways:
     * fromAttentionMessageType(t.toAttentionMessageType()) returns t.
     */
    private final AttentionMessage.Type attentionMessageType;

    ModuleType(final int tabNameRes, final int tabIconRes, final AttentionMessage.Type attentionMessageType) {
        this.tabNameRes = tabNameRes;
        this.tabIconRes = tabIconRes;
        this.attentionMessageType = attentionMessageType;
    }

    public int getTabNameRes() {
        return tabNameRes;
    }

    public int getTabIconRes() {
        return tabIconRes;
    }

    /** The attention message type whose badge is shown on this module's tab. */
    public AttentionMessage.Type toAttentionMessageType() {
        return attentionMessageType;
    }

    /** The module whose tab shows attention messages of the given type. */
    public static ModuleType fromAttentionMessageType(final AttentionMessage.Type type) {
        // E.g. NEWS_TAB returns NEWS_READER; null, or a type no constant uses, ends in the
        // IllegalArgumentException below.
        for (final ModuleType moduleType : values()) {
            if (moduleType.attentionMessageType == type) {
                return moduleType;
            }
        }
        throw new IllegalArgumentException("No module for attention message type " + type);
    }
}
