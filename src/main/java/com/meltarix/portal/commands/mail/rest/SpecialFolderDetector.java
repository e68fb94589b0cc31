/*
 * Walks the folder tree depth-first, each parent before its children, and fills a single map that
 * detectSpecialFolders creates, passes down and returns.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.network.responses.RestFolderResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Finds the special folders (INBOX, DRAFTS, SENT, TRASH, SPAM, OUTBOX, ARCHIV) in the server's
 * folder tree by their folder type and maps each type to the folder's full name.
 */
public class SpecialFolderDetector {

    @Inject
    public SpecialFolderDetector() {
    }

    public Map<String, String> detectSpecialFolders(List<RestFolderResponse> folders) {
        Map<String, String> specialFolders = new HashMap<>();
        collect(folders, specialFolders);
        return specialFolders;
    }

    private void collect(List<RestFolderResponse> folders, Map<String, String> specialFolders) {
        for (RestFolderResponse folder : folders) {
            String type = folder.getAttribute().getFolderType();
            // Untyped folders and folders of type FOLDER are skipped, and the first folder found
            // for a type wins; for example, a top-level SENT beats a SENT nested under INBOX.
            if (type != null && !"FOLDER".equals(type) && !specialFolders.containsKey(type)) {
                specialFolders.put(type, folder.getAttribute().getFolderFullname());
            }
            collect(folder.getFolders().getFolder(), specialFolders);
        }
    }
}
