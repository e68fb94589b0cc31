/*
 * Immutable search request posted by searchForMessages. The one-argument constructor searches by
 * conditions alone: offset 0, with no amount, order or excluded folder types, and without a total
 * count.
 */
package com.meltarix.portal.network.requests;

import java.util.List;

/**
 * Body of the mail search: conditions such as "mail.id.in:a,b" or "mail.attribute.tag:X", paging
 * by offset and amount, the order and the folder types to leave out.
 */
public class SearchMailsBody {
    private final List<String> conditions;
    private final int offset;
    /**
     * Integer rather than int, so an amount can be left null when none is given.
     */
    private final Integer amount;
    private final String orderBy;
    private final List<String> excludeFolderTypes;
    private final boolean withTotalCount;

    public SearchMailsBody(List<String> conditions) {
        // new SearchMailsBody(list) therefore equals new SearchMailsBody(list, 0, null, null,
        // null, false).
        this(conditions, 0, null, null, null, false);
    }

    /**
     * Lists are kept without copying, and offset is not checked, so a negative value passes
     * through unchanged.
     */
    public SearchMailsBody(List<String> conditions, int offset, Integer amount, String orderBy,
                           List<String> excludeFolderTypes, boolean withTotalCount) {
        this.conditions = conditions;
        this.offset = offset;
        this.amount = amount;
        this.orderBy = orderBy;
        this.excludeFolderTypes = excludeFolderTypes;
        this.withTotalCount = withTotalCount;
    }

    public List<String> getConditions() {
        return conditions;
    }

    public int getOffset() {
        return offset;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public List<String> getExcludeFolderTypes() {
        return excludeFolderTypes;
    }

    public boolean isWithTotalCount() {
        return withTotalCount;
    }
}
