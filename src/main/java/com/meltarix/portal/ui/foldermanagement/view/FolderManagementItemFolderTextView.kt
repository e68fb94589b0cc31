/*
 * Compound view that inflates its own layout and exposes setters for a name row and three detail
 * rows. The name is set as plain text, while each detail row's text goes through one span builder
 * that colours the part up to the first ':' differently from the rest. Each detail row's
 * visibility is set apart from its text, so callers set both when a row is to be shown.
 */
package com.meltarix.portal.ui.foldermanagement.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.meltarix.portal.android.mail.mailutils.lazyBindView
import de.web.mobile.android.mail.R

class FolderManagementItemFolderTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each delegate binds by id to the layout inflated in init, so every id here must exist in
     * that layout.
     */
    private val folderName: AppCompatTextView by lazyBindView(R.id.foldername)
    private val expireDays: AppCompatTextView by lazyBindView(R.id.folder_expire_days)
    private val subfolders: AppCompatTextView by lazyBindView(R.id.subfolders)
    private val syncText: AppCompatTextView by lazyBindView(R.id.sync_text)

    init {
        // Passing this view as root attaches the inflated children to it, which is what lets the
        // id lookups above find them.
        LayoutInflater.from(context).inflate(
            R.layout.folder_management_item_information_text_view,
            this
        )
    }

    fun setFolderNameText(text: String) {
        folderName.text = text
    }

    fun setExpireDaysVisibility(visibility: Int) {
        expireDays.visibility = visibility
    }

    fun setExpireDaysText(text: String) {
        expireDays.text = getSpannableStringForText(text)
    }

    fun setSubfolderVisibility(visibility: Int) {
        subfolders.visibility = visibility
    }

    fun setSubfolderText(text: String) {
        subfolders.text = getSpannableStringForText(text)
    }

    fun setSyncVisibility(visibility: Int) {
        syncText.visibility = visibility
    }

    fun setSyncText(text: String) {
        syncText.text = getSpannableStringForText(text)
    }

    // The label up to and including the first ':' gets a lighter colour than the value after it
    private fun getSpannableStringForText(text: String): SpannableString {
        return SpannableString(text).apply {
            // indexOf gives -1 when there is no ':', so this becomes 0, the first span is empty
            // and the whole text takes the second colour; for "Sync: on" it is 5, so "Sync:" gets
            // the first colour and " on" the second.
            val subfoldersIndex = text.indexOf(":") + 1
            setSpan(
                ForegroundColorSpan(getColor(R.color.general_grey_C_L45)),
                0,
                subfoldersIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(getColor(R.color.general_grey_C_L15)),
                subfoldersIndex,
                text.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
    }

    private fun getColor(@ColorRes colorResource: Int): Int {
        // Resolved against the current theme, so theme-dependent colour resources follow the
        // active theme.
        return ResourcesCompat.getColor(resources, colorResource, context.theme)
    }
}
