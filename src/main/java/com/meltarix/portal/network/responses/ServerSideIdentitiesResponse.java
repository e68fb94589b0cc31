/*
 * Maps the account's address list as Jackson binds it: the root holds addressList, each Address
 * carries its flags and a links object, and links.self.href gives the address's URI. Every class
 * ignores unknown JSON fields, so new fields from the server do not break parsing. Nothing here
 * checks or converts values, and fields missing from the JSON keep their Java defaults.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/** The account's active addresses with their display names. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerSideIdentitiesResponse {
    /**
     * Stays null when the JSON has no addressList key, since no default list is set.
     */
    private List<Address> addressList;

    public List<Address> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Address {
        private String address;
        private String displayName;
        /**
         * These primitive flags read false when the JSON omits them, so a missing flag cannot be
         * told apart from an explicit false.
         */
        private boolean defaultReceiverAddress;
        private String type;
        private boolean defaultSenderAddress;
        private boolean pgpEnabled;
        private boolean deletable;
        /**
         * Kept as the raw string from the server; no date parsing takes place here.
         */
        private String entryDate;
        /**
         * Null when the entry has no links object; reaching the href needs a null check at each
         * level, first links and then self.
         */
        private Links links;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public boolean isDefaultReceiverAddress() {
            return defaultReceiverAddress;
        }

        public void setDefaultReceiverAddress(boolean defaultReceiverAddress) {
            this.defaultReceiverAddress = defaultReceiverAddress;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isDefaultSenderAddress() {
            return defaultSenderAddress;
        }

        public void setDefaultSenderAddress(boolean defaultSenderAddress) {
            this.defaultSenderAddress = defaultSenderAddress;
        }

        public boolean isPgpEnabled() {
            return pgpEnabled;
        }

        public void setPgpEnabled(boolean pgpEnabled) {
            this.pgpEnabled = pgpEnabled;
        }

        public boolean isDeletable() {
            return deletable;
        }

        public void setDeletable(boolean deletable) {
            this.deletable = deletable;
        }

        public String getEntryDate() {
            return entryDate;
        }

        public void setEntryDate(String entryDate) {
            this.entryDate = entryDate;
        }

        public Links getLinks() {
            return links;
        }

        public void setLinks(Links links) {
            this.links = links;
        }
    }

    /** The address's own URI ("self"). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Links {
        /**
         * Each nesting level is its own class, so the JSON shape links, then self, then href maps
         * to one object per level.
         */
        private Link self;

        public Link getSelf() {
            return self;
        }

        public void setSelf(Link self) {
            this.self = self;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Link {
        private String href;

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }
    }
}
