/*
 * Shows the header row at the top of trash, spam and unknown folders, with an image, explanatory
 * text and an optional empty-folder button. The constructor finds the views, colours the row from
 * the pclListItem theme attributes, and wires the button to emptyFolderItemClicked. bind picks the
 * label, image and button visibility from the folder type, then builds the text with a clickable
 * settings link that calls changeExpireDaysClicked.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.data.MailListItem;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

public class MailListEmptyFolderViewHolder extends MailListViewHolder {

    private final ImageView emptyFolderImage;
    private final TextView emptyFolderText;
    private final Button emptyFolderButton;
    private final View divider;
    /**
     * Also used later by the settings link's click handler, not only in the constructor.
     */
    private MailListItemActions mailListItemActions;

    MailListEmptyFolderViewHolder(View itemView, MailListItemActions mailListItemActions) {
        super(itemView);
        emptyFolderImage = itemView.findViewById(R.id.empty_folder_image);
        emptyFolderText = itemView.findViewById(R.id.empty_folder_text);
        emptyFolderButton = itemView.findViewById(R.id.empty_folder_button);
        divider = itemView.findViewById(R.id.empty_folder_divider);
        this.mailListItemActions = mailListItemActions;
        // Must run after the divider lookup. The divider is used without a null check, so the
        // layout has to contain it.
        styleView();

        // The button may be missing from the layout; bind checks it before setting its
        // visibility.
        if(emptyFolderButton != null) {
            emptyFolderButton.setOnClickListener(v -> mailListItemActions.emptyFolderItemClicked());
        }
    }

    /**
     * Reads colours from the theme, using fallbacks when an attribute is absent. The TypedArray
     * must be recycled once it has been read.
     */
    private void styleView() {
        Context context = itemView.getContext();
        int defaultBgdColor = ContextCompat.getColor(context, R.color.pcl_list_item_background_color_default);
        TypedArray attributes = context.getTheme()
                .obtainStyledAttributes(com.meltarix.portal.mail.R.styleable.pclListItem);
        // index 0: background color, index 7: divider color
        itemView.setBackgroundColor(attributes.getColor(0, defaultBgdColor));
        // A fallback of 0 is fully transparent, so a theme without this attribute shows no visible
        // divider.
        final int defaultDividerColor = attributes.getColor(7, 0);
        divider.setBackgroundColor(defaultDividerColor);
        attributes.recycle();
    }

    @Override
    public void bind(MailListItem mailListItem, MailListAdapterFolderUpdate currentFolderMetaInfo,
                     ContactBadgeAnimationDetails pendingContactBadgeAnimations) {
        final Resources resources = itemView.getResources();
        String folderName;
        // The generic image stays in place for type 3 and for the fallback branch.
        int emptyTypeFolderImage = R.drawable.ic_empty_folder;
        // folder types: 5 spam, 3 trash, 6 unknown
        if(currentFolderMetaInfo.getFolderType() == 5) {
            folderName = resources.getString(R.string.special_mailbox_name_spam_fmt);
            emptyTypeFolderImage = R.drawable.ic_empty_spam;
            if(emptyFolderButton != null) emptyFolderButton.setVisibility(View.VISIBLE);

        } else if(currentFolderMetaInfo.getFolderType() == 3) {
            folderName = resources.getString(R.string.special_mailbox_name_trash_fmt);
            if(emptyFolderButton != null) emptyFolderButton.setVisibility(View.VISIBLE);

        } else if(currentFolderMetaInfo.getFolderType() == 6) {
            folderName = resources.getString(R.string.special_mailbox_name_unknown_webde);
            emptyTypeFolderImage = R.drawable.ic_empty_unknown;
            if(emptyFolderButton != null) emptyFolderButton.setVisibility(View.GONE);

        } else {
            // The empty name still goes to the expiry label helper, so text is still produced.
            Timber.w("Unexpected folder type, using fallback but this shouldn't happen");
            folderName = "";
            if(emptyFolderButton != null) emptyFolderButton.setVisibility(View.GONE);
        }

        SpannableString textWithSettingsLinkSpan = createTextWithSettingsLinkSpan(currentFolderMetaInfo,
                resources, folderName);

        emptyFolderText.setText(textWithSettingsLinkSpan);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        emptyFolderText.setMovementMethod(LinkMovementMethod.getInstance());
        emptyFolderImage.setImageResource(emptyTypeFolderImage);
    }

    /**
     * The span covers exactly the settings word after a single space. Example: a 10-character
     * label and an 8-character word give 19 characters, with the span running from 11 to 19.
     */
    @NonNull
    private SpannableString createTextWithSettingsLinkSpan(MailListAdapterFolderUpdate currentFolderMetaInfo,
                                                           Resources resources, String folderName) {
        ClickableSpan clickableSettingsLink = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                mailListItemActions.changeExpireDaysClicked();
            }
        };

        String clickableMessagePart = resources.getString(R.string.settings);
        String folderTypeLabel = FolderHelper.getDisplayableFolderExpireDaysLabel(itemView.getContext(), folderName,
                currentFolderMetaInfo.getFolderExpiryDays());
        String text = folderTypeLabel + " " + clickableMessagePart;
        int startIndexOfLink = folderTypeLabel.length() + 1;
        int endIndexOfLink = folderTypeLabel.length() + clickableMessagePart.length() + 1;

        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(clickableSettingsLink, startIndexOfLink, endIndexOfLink,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
