/*
 * The adapter inflates the layout from getLayoutId into a fresh row view and passes that view to
 * createHolder whenever it needs a new holder.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui

import android.view.View

/** Tells a transfer queue adapter which row layout to inflate and which holder binds it. */
abstract class ViewHolderCreator {
    abstract fun getLayoutId(): Int

    abstract fun createHolder(view: View): TransferViewHolder<*>
}
