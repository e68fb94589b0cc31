/*
 * Holds a selection string and its arguments unchanged; the array is stored and returned as the
 * same instance, so later edits to it show through.
 */
package com.meltarix.portal.ui.search;

/**
 * A SQL selection with its arguments, ready for a provider query.
 */
public class SqlParamData {
    private final String selection;
    private final String[] selectionArgs;

    public SqlParamData(final String selection, final String[] selectionArgs) {
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    public String getSelection() {
        return selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }
}
