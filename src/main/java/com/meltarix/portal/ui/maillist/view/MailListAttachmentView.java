/*
 * Shows a mail row's attachments as a horizontal line of chips. DataItem carries one attachment
 * read from a cursor row. setAttachments rebuilds every chip on each call and caps how many fit by
 * the width from the MailListAttachmentViewInterface set through setContainersInterface. Tapping a
 * named chip reports the attachment and mail ids to the ClickListener.
 */
package com.meltarix.portal.ui.maillist.view;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.web.mobile.android.mail.R;

import java.util.List;

/**
 * The attachments of a mail list row as chips with their names; as many as fit the row width, then "+n".
 */
public class MailListAttachmentView extends LinearLayout {

    /** Told when an attachment chip is tapped. */
    public interface ClickListener {
        void onAttachmentItemClicked(long attachmentId, long mailId);
    }

    /** One attachment shown in a mail list row. */
    public static class DataItem {
        private final long id;
        private final long mailId;
        private final String name;
        private final String contentType;

        public DataItem(final long id, final long mailId, final String name, final String contentType) {
            this.id = id;
            this.mailId = mailId;
            this.name = name;
            this.contentType = contentType;
        }

        /** Reads the current row of an attachments cursor. */
        public static DataItem from(final Cursor cursor) {
            // Throws IllegalArgumentException when the cursor lacks any of the four columns; the
            // cursor must already stand on a row.
            return new DataItem(cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("mail_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getString(cursor.getColumnIndexOrThrow("content_type")));
        }

        public long getId() {
            return id;
        }

        public Long getMailId() {
            return mailId;
        }

        public String getName() {
            return name;
        }

        public String getContentType() {
            return contentType;
        }
    }

    /**
     * Null until set, and then setAttachments treats the width as unlimited and shows every
     * attachment by name.
     */
    @Nullable
    private MailListAttachmentViewInterface containersInterface;

    public MailListAttachmentView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setContainersInterface(final MailListAttachmentViewInterface containersInterface) {
        this.containersInterface = containersInterface;
    }

    public void setAttachments(final List<DataItem> attachments, final long mailId, @Nullable final ClickListener listener) {
        // Old chips go first, so a reused row never keeps the previous mail's attachments.
        removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final int maxWidth = containersInterface != null ? containersInterface.getFixedContainerSize() : Integer.MAX_VALUE;
        final int chipWidth = getResources().getDimensionPixelSize(R.dimen.mail_list_attachment_chip_width);
        // At least one chip always fits; e.g. a width of 300 and a chip width of 100 give 3.
        final int fitting = Math.max(1, maxWidth / chipWidth);
        for (int i = 0; i < attachments.size(); i++) {
            final TextView chip = (TextView) inflater.inflate(R.layout.mail_list_attachment_chip, this, false);
            // The last slot that fits becomes a count when more attachments remain: with 3 fitting
            // and 5 attachments, chips 0 and 1 show names and chip 2 shows 5 - 2 = 3. With exactly
            // 3 attachments, all three show names.
            if (i == fitting - 1 && attachments.size() > fitting) {
                chip.setText(getResources().getString(R.string.mail_list_more_attachments, attachments.size() - i));
                addView(chip);
                break;
            }
            final DataItem item = attachments.get(i);
            chip.setText(item.getName());
            if (listener != null) {
                // The mailId argument of setAttachments is reported, not the DataItem's own mail
                // id; the count chip gets no listener.
                chip.setOnClickListener(v -> listener.onAttachmentItemClicked(item.getId(), mailId));
            }
            addView(chip);
        }
    }
}
