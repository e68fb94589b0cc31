/*
 * Jackson model of one node in the folder tree: its identifier, naming and type attributes,
 * message counts and child folders, each nested class mapping one JSON object. The tree recurses
 * through Folders, whose list holds further RestFolderResponse nodes, so a walk goes node,
 * getFolders, getFolder, child. Nested objects start as empty instances, so a reply that lacks
 * them still gives non-null getters; only the folders path also guards against an explicit null.
 * Unknown properties are ignored at every level.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the server's folder tree; subfolders sit in folders.folder.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RestFolderResponse {
    private String folderIdentifier;
    private Attribute attribute = new Attribute();
    private Quota quota = new Quota();
    private Folders folders = new Folders();

    public String getFolderIdentifier() {
        return folderIdentifier;
    }

    public void setFolderIdentifier(String folderIdentifier) {
        this.folderIdentifier = folderIdentifier;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    /**
     * Unlike setFolders, this stores a null as given, so an explicit null attribute in the reply
     * makes getAttribute return null.
     */
    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    public Quota getQuota() {
        return quota;
    }

    /**
     * Also stores null as given, so getQuota can return null when the reply sends an explicit
     * null.
     */
    public void setQuota(Quota quota) {
        this.quota = quota;
    }

    public Folders getFolders() {
        return folders;
    }

    public void setFolders(Folders folders) {
        // Replacing null with an empty Folders lets a tree walk call getFolders().getFolder() on
        // every node, including leaves.
        this.folders = folders != null ? folders : new Folders();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Attribute {
        private String folderName;
        private String folderFullname;
        private String folderType;
        /**
         * An int, so an absent value reads as 0; the strings above stay null when absent.
         */
        private int expireDays;

        public String getFolderName() {
            return folderName;
        }

        public void setFolderName(String folderName) {
            this.folderName = folderName;
        }

        public String getFolderFullname() {
            return folderFullname;
        }

        public void setFolderFullname(String folderFullname) {
            this.folderFullname = folderFullname;
        }

        public String getFolderType() {
            return folderType;
        }

        public void setFolderType(String folderType) {
            this.folderType = folderType;
        }

        public int getExpireDays() {
            return expireDays;
        }

        public void setExpireDays(int expireDays) {
            this.expireDays = expireDays;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Quota {
        /**
         * Both counts stay 0 when the reply omits them or omits the whole quota object.
         */
        private int unreadMessages;
        private int totalMessages;

        public int getUnreadMessages() {
            return unreadMessages;
        }

        public void setUnreadMessages(int unreadMessages) {
            this.unreadMessages = unreadMessages;
        }

        public int getTotalMessages() {
            return totalMessages;
        }

        public void setTotalMessages(int totalMessages) {
            this.totalMessages = totalMessages;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Folders {
        private List<RestFolderResponse> folder = new ArrayList<>();

        public List<RestFolderResponse> getFolder() {
            return folder;
        }

        public void setFolder(List<RestFolderResponse> folder) {
            // Same null guard as RestFolderListResponse.setFolder: a leaf sent with a null list
            // ends with an empty child list, so the walk stops there without a null check.
            this.folder = folder != null ? folder : new ArrayList<>();
        }
    }
}
