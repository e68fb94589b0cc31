/*
 * A single-method view of the selection that ResourceAdapter reads once per bind.
 */
package com.meltarix.portal.android.onlinestorage.adapter.selection;

/**
 * Tells an adapter at bind time whether an item is selected.
 */
public interface SelectionChecker<T> {

    boolean isSelected(T item);
}
