/*
 * Extends the day header with a backup icon. The constructor injects the icon setter and the
 * upload state from the application component, then wires the icon's click to the listener once.
 * Each bind draws the date and then the icon for the state read at that moment. Nothing here
 * observes the state, so the icon changes only when the row is bound again.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadUiStateIconSetter
import com.meltarix.portal.android.onlinestorage.module.R

import javax.inject.Inject

/**
 * The first day header of the regular timeline: besides the date it shows the auto-upload (backup)
 * state as a cloud icon; tapping the icon opens the backup dialog.
 */
class TimelineSectionWithStatusViewHolder(
    itemView: View,
    onCloudClickedListener: OnCloudClickedListener
) : TimelineSectionViewHolder(itemView) {

    /**
     * Set by inject in init; because it is lateinit, reading it before that throws.
     */
    @Inject
    lateinit var backupIconSetter: AutoUploadUiStateIconSetter

    @Inject
    lateinit var autoUploadUiState: AutoUploadUiState

    private val backupStatus: ImageView = itemView.findViewById(R.id.timeline_backup_status)

    /**
     * Runs after backupStatus is initialized, since Kotlin runs property initializers and init
     * blocks in declaration order. Injection has to happen before any bind, because bind reads
     * both injected fields.
     */
    init {
        ComponentProvider.getApplicationComponent().inject(this)
        // Set once per holder; it forwards each tap without arguments, so the same listener serves
        // every rebind.
        backupStatus.setOnClickListener { onCloudClickedListener.onCloudClicked() }
    }

    /** Also refreshes the icon, so notifying row 0 shows a new backup state. */
    override fun bind(section: TimelineItem.Section) {
        super.bind(section)
        backupIconSetter.setIcon(backupStatus, autoUploadUiState.state)
    }

    interface OnCloudClickedListener {
        fun onCloudClicked()
    }

    companion object {
        fun create(parent: ViewGroup, onCloudClickedListener: OnCloudClickedListener): TimelineSectionWithStatusViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.cloud_listitem_section_status_timeline, parent, false)
            return TimelineSectionWithStatusViewHolder(view, onCloudClickedListener)
        }
    }
}
