/*
 * Compares a folder's children as stored in the local content provider with the children in a
 * fresh server listing, and reports each difference through a DiffCallback. The public findDiff
 * reads the stored rows into an insertion-ordered map keyed by resource URI and turns the server's
 * children into a list of ItemInfo. It hands both to the package-level findDiff, which walks the
 * new list once. Inserts, etag changes, thumbnail changes and share changes are reported with the
 * item's index in the new list, and unmatched stored rows are reported as removed at the end. Both
 * inputs are used up by the walk.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds no state besides the callback, which receives every event of every diff run on this
 * instance.
 */
class ListOperationDiffTool {
    private final DiffCallback callback;

    ListOperationDiffTool(DiffCallback callback) {
        this.callback = callback;
    }

    /**
     * Changes both inputs: each matched key is removed from old and each element is removed from
     * current, so afterwards current is empty and old holds only removed items. Example: old {a,
     * b, c} and current [b, d] give b compared at position 0, d inserted at 1, then a and c
     * removed. If current repeats a key, its second occurrence finds nothing left in old and is
     * reported as an insert.
     */
    void findDiff(LinkedHashMap<String, ItemInfo> old, List<ItemInfo> current) {
        Iterator<ItemInfo> currentInfoIterator = current.iterator();
        int position = 0;
        while (currentInfoIterator.hasNext()) {
            ItemInfo newItem = currentInfoIterator.next();
            ItemInfo oldItem = old.remove(newItem.getResKey());

            // check if item is new
            if (oldItem == null) {
                // new item -> do insert
                callback.onItemInserted(newItem.getResKey(), position);
            } else {
                // check in new data if item with the same key is modified
                if (!areSame(oldItem, newItem)) {
                    // An etag change takes precedence, so a thumbnail change on the same item is
                    // not reported separately.
                    callback.onItemModified(newItem.getResKey(), position);
                } else {
                    if (!areResourceMetaSame(oldItem, newItem)) {
                        callback.onResourceMetaModified(newItem.getResKey(), position);
                    }
                }

                // check in new data if the share state of item with the same key changed
                if (!areResourceShareSame(oldItem, newItem)) {
                    // Checked for every matched item whatever the etag result, so one item can get
                    // both a modified call and a share-modified call.
                    callback.onResourceShareModified(newItem.getResKey(), position);
                }
            }

            // Requires current to support Iterator.remove; an unmodifiable list would throw
            // UnsupportedOperationException here.
            currentInfoIterator.remove();
            position++;
        }

        // items left in the old data are not in the new data anymore. They are deleted
        for (ItemInfo item : old.values()) {
            // Removals carry no position and arrive in the map's insertion order, which is the
            // local query order.
            callback.onItemRemoved(item.getResKey());
        }
    }

    /**
     * Two items are the same when both their content etags and their metadata etags match;
     * StringUtils.areEqual decides how nulls compare.
     */
    private boolean areSame(ItemInfo itemInfo1, ItemInfo itemInfo2) {
        return StringUtils.areEqual(itemInfo1.getContentEtag(), itemInfo2.getContentEtag()) &&
                StringUtils.areEqual(itemInfo1.getMetaEtag(), itemInfo2.getMetaEtag());
    }

    private boolean areResourceMetaSame(ItemInfo itemInfo1, ItemInfo itemInfo2) {
        return StringUtils.areEqual(itemInfo1.getResourceMetaThumbnailUrl(), itemInfo2.getResourceMetaThumbnailUrl());
    }

    private boolean areResourceShareSame(ItemInfo itemInfo1, ItemInfo itemInfo2) {
        // Expiration is compared as a plain long, and on the server side a share without an expiry
        // counts as 0.
        return (itemInfo1.isShared() == itemInfo2.isShared()) &&
                (itemInfo1.getShareExpiration() == itemInfo2.getShareExpiration());
    }

    private List<ItemInfo> convertResponseInfoToItemInfo(ResponseInfo rootResponseInfo) {
        List<ItemInfo> array = new ArrayList<>();
        // With no children the list is empty, so every stored row is then reported as removed.
        if (rootResponseInfo.hasChildren()) {
            for (ResponseInfo containerChildResponse : rootResponseInfo.info.children) {
                array.add(new ItemInfo(containerChildResponse));
            }
        }
        return array;
    }

    private LinkedHashMap<String, ItemInfo> queryCurrentItems(ContentResolver resolver, AccountId accountId, String resourceId) {
        LinkedHashMap<String, ItemInfo> currentItems = new LinkedHashMap<>();

        // A content URI of the form account URI, then container, then resourceId, lists that
        // folder's children.
        Uri uri = Contract.getURI(accountId).buildUpon()
                .appendEncodedPath("container")
                .appendEncodedPath(resourceId).build();

        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    uri,
                    new String[]{"resourceURI",
                            "metaETag",
                            "contentETag",
                            "resourceType",
                            "thumbnailURI",
                            "expirationMillis",
                            "resource_share_id"},
                    null,
                    null,
                    generateOrderBy());

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ItemInfo item = new ItemInfo(new BetterCursor(cursor));
                    // A repeated resourceURI overwrites the earlier entry but keeps that entry's
                    // original place in iteration order.
                    currentItems.put(item.getResKey(), item);
                }
            }

        } finally {
            // Closes the cursor even if reading a row throws; a null cursor yields an empty map.
            Io.closeQuietly(cursor);
        }

        return currentItems;
    }

    public void findDiff(ContentResolver resolver, String resourceId, AccountId accountId, ResponseInfo rootResponseInfo) {
        LinkedHashMap<String, ItemInfo> currentItems = queryCurrentItems(resolver, accountId, resourceId);
        List<ItemInfo> newItems = convertResponseInfoToItemInfo(rootResponseInfo);
        // The local ordering matters only for removal events, since positions come from the server
        // list.
        findDiff(currentItems, newItems);
    }

    private String generateOrderBy() {
        // Sorts by resource type, then by upper-cased name using the localized collation.
        return "resourceType ASC, UPPER(name) COLLATE LOCALIZED ASC";
    }


    /**
     * Receives diff events; each position is a zero-based index into the new server list.
     */
    interface DiffCallback {
        void onItemInserted(String itemKey, int position);

        void onItemModified(String itemKey, int position);

        void onResourceMetaModified(String itemKey, int position);

        void onResourceShareModified(String itemKey, int position);

        void onItemRemoved(String itemKey);
    }

    /**
     * A snapshot of one child that can be built from a server response or from a stored row, so
     * both sides compare the same fields.
     */
    static class ItemInfo {
        private final String resKey;
        private final String metaEtag;
        private final String contentEtag;
        private final String resourceType;
        private final String resourceMetaThumbnailUrl;
        private final long shareExpiration;
        private final boolean isShared;

        ItemInfo(ResponseInfo responseInfo) {
            this.resKey = responseInfo.info.resourceUri;
            this.metaEtag = responseInfo.info.metaETag;
            this.contentEtag = responseInfo.info.contentETag;
            this.resourceType = responseInfo.info.resourceType;
            this.resourceMetaThumbnailUrl = responseInfo.meta != null ? responseInfo.meta.thumbnailURI : null;

            // An item is shared only when the response has a non-empty share array; only the first
            // share's expiration is kept, and a missing one becomes 0.
            boolean isShared = responseInfo.share != null && responseInfo.share.share != null && responseInfo.share.share.length > 0;
            long shareExpiration = (isShared && responseInfo.share.share[0].expirationMillis != null) ? responseInfo.share.share[0].expirationMillis : 0;

            this.shareExpiration = shareExpiration;
            this.isShared = isShared;
        }

        ItemInfo(BetterCursor cursor) {
            this.resKey = cursor.getString("resourceURI");
            this.metaEtag = cursor.getString("metaETag");
            this.contentEtag = cursor.getString("contentETag");
            this.resourceType = cursor.getString("resourceType");
            this.resourceMetaThumbnailUrl = cursor.getString("thumbnailURI");
            this.shareExpiration = cursor.getLong("expirationMillis");
            // A stored row counts as shared when its resource_share_id column is non-null.
            this.isShared = cursor.getString("resource_share_id") != null;
        }

        public String getResKey() {
            return resKey;
        }

        public String getMetaEtag() {
            return metaEtag;
        }

        public String getContentEtag() {
            return contentEtag;
        }

        public String getResourceType() {
            return resourceType;
        }

        public String getResourceMetaThumbnailUrl() {
            return resourceMetaThumbnailUrl;
        }

        public long getShareExpiration() {
            return shareExpiration;
        }

        public boolean isShared() {
            return isShared;
        }

        @Override
        public String toString() {
            return "ItemInfo{" +
                    "resKey='" + resKey + '\'' +
                    ", metaEtag='" + metaEtag + '\'' +
                    ", contentEtag='" + contentEtag + '\'' +
                    ", resourceType='" + resourceType + '\'' +
                    ", resourceMetaThumbnailUrl='" + resourceMetaThumbnailUrl + '\'' +
                    ", shareExpiration=" + shareExpiration +
                    ", isShared=" + isShared +
                    '}';
        }
    }
}
