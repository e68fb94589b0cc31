/*
 * Gives instance methods over FolderHelper's static folder rules, so a caller can get the rules
 * injected or swap in another implementation. Every method passes its arguments straight through
 * and returns the static result, and no state is kept.
 */
package com.meltarix.portal.helper;

import com.meltarix.portal.ads.AdPlacementLocation;
import com.meltarix.portal.database.orm.MailFolder;

import javax.inject.Inject;

/**
 * Instance access to FolderHelper's folder rules, so that callers can be given a replacement.
 */
public class FolderHelperWrapper {

    /**
     * The empty injectable constructor lets the DI container build it with no bindings.
     */
    @Inject
    public FolderHelperWrapper() {
    }

    public int getFolderServiceType(long folderId) {
        return FolderHelper.getFolderServiceType(folderId);
    }

    public int getFolderServiceType(MailFolder folder) {
        return FolderHelper.getFolderServiceType(folder);
    }

    public long getDefaultFolderId(long accountId) {
        return FolderHelper.getDefaultFolderId(accountId);
    }

    public AdPlacementLocation getAdPlacementForFolder(int folderType) {
        return FolderHelper.getAdPlacementForFolder(folderType);
    }
}
