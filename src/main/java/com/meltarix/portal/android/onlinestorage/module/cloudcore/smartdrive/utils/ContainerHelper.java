/*
 * Classifies resources so callers can decide how to treat them: files and the trash are never
 * browsed into, the trash is known by its system folder id, and alias containers are known by
 * their URI prefix.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;

/**
 * Tells alias containers (system folders such as "resourceAlias/ROOT") from ordinary ones.
 */
public final class ContainerHelper {

    public static final String ALIAS_PREFIX = "resourceAlias/";

    private ContainerHelper() {
    }

    /**
     * Containers can be opened, except the trash (its content is only listed, not browsed into).
     */
    public static boolean isBrowsable(ResourceType resourceType, String resourceId) {
        // A null or unknown resourceId counts as browsable unless the type is FILE; the constant
        // is the receiver of equals, so a null id never throws.
        return resourceType != ResourceType.FILE && !Contract.SystemFolder.TRASH.getResourceId().equals(resourceId);
    }

    public static boolean isTrash(String resourceId) {
        return Contract.SystemFolder.TRASH.getResourceId().equals(resourceId);
    }

    public static boolean isAliasContainer(String resourceUri) {
        // The prefix test is case-sensitive: "resourceAlias/ROOT" matches, "resourcealias/ROOT"
        // does not.
        return resourceUri != null && resourceUri.startsWith(ALIAS_PREFIX);
    }
}
