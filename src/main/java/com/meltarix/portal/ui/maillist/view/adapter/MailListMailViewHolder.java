/*
 * Binds one mail entry to its row views in the mail list: subject, preview, date, the sender or
 * recipient line, status icons, the selection background, the contact badge picture and inline
 * attachments. bind sets the row's click, long-press and touch handlers, then calls
 * decorateMessage, which hands each concern to a small decorate helper working on views looked up
 * once in initViews. Pictures load through Picasso; an uncached contact picture URI is looked up
 * on an io thread with RxJava and applied on the main thread. disposeResources cancels that lookup
 * and pending picture requests, and instances come only from the nested Builder.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.mail.trusteddialog.TrustedConfiguration;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.contactview.CircleTransform;
import com.meltarix.portal.ui.contactview.ContactBadge;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.MailListAction;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.view.MailListAttachmentView;
import com.meltarix.portal.ui.maillist.view.MailListAttachmentViewInterface;
import com.meltarix.portal.ui.utils.MailTimeFormatter;

import de.web.mobile.android.mail.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

/**
 * The view holder for the mail list message items.
 */
public class MailListMailViewHolder extends MailListViewHolder {

    /**
     * Placed after the recipient label when no group of names has been written yet.
     */
    private static final String DIVIDER = " ";

    /**
     * Placed between groups of names once a first group (to or cc) has been written.
     */
    private static final String COMMA_DIVIDER = ", ";

    private final MailTimeFormatter mailTimeFormatter;

    private final Typeface regularTypeface;

    private final Typeface lightTypeface;

    private final MailListItemActions mailListItemActions;

    private final ContactBadgeHelper contactBadgeHelper;

    private final Context context;

    private final Picasso picasso;

    /**
     * Theme's selectableItemBackground resource, restored on unselected rows; it is 0 if the theme
     * does not define the attribute.
     */
    private final int rippleResourceId;

    /**
     * Solid background for selected rows, used in place of the ripple.
     */
    private final int itemSelectedColor;

    /**
     * Pixel size used both for the letter drawable and for resizing the loaded contact picture, so
     * both fill the badge alike.
     */
    private final int contactBadgeSize;

    /**
     * Asked on every bind whether the current folder type supports starring.
     */
    private MailListActionProvider mailListActionProvider;

    private MailListAttachmentView.ClickListener mailListAttachmentViewClickListener;

    private TextView txtFrom;

    private TextView txtSubject;

    private View content;

    private TextView txtPreview;

    private ImageView trustedSeal;

    private ImageView trustedBrand;

    private ImageView imgStarredIcon;

    private ImageView imgInboxAdIcon;

    private ImageView imgAttachmentIcon;

    private ImageView imgAnsweredIcon;

    private ImageView imgForwardedIcon;

    private ImageView draftSyncIcon;

    private ImageView priorityIcon;

    private TextView txtDate;

    private ContactBadge contactBadge;

    private ImageView imgIsEncrypted;

    private TextView folderNameTextView;

    private MailListAttachmentView inlineAttachmentsView;

    /**
     * Holds only the most recent contact picture lookup; each bind without a cached URI replaces
     * it.
     */
    private Disposable contactUriDisposable;

    /**
     * Created only on the path where the context does not implement MailListItemActions; the touch
     * listener reads it at event time.
     */
    private GestureDetectorCompat detector;

    /**
     * Defaults to false and is read on every bind, so it must be set before bind for a row to show
     * inline attachments.
     */
    private boolean showAttachmentsInMailList;

    /**
     * Private: reached only through Builder.build, which has already rejected null required
     * dependencies.
     */
    private MailListMailViewHolder(View itemView, MailTimeFormatter mailTimeFormatter, Typeface regularTypeface,
            Typeface lightTypeface, Picasso picasso, MailListItemActions mailListItemActions,
            ContactBadgeHelper contactBadgeHelper, MailListActionProvider mailListActionProvider,
            MailListAttachmentView.ClickListener mailListAttachmentViewClickListener,
            MailListAttachmentViewInterface mailListAttachmentViewInterface) {
        super(itemView);
        this.picasso = picasso;
        this.mailTimeFormatter = mailTimeFormatter;
        this.regularTypeface = regularTypeface;
        this.lightTypeface = lightTypeface;
        this.context = itemView.getContext();
        this.mailListItemActions = mailListItemActions;
        this.contactBadgeHelper = contactBadgeHelper;
        this.mailListActionProvider = mailListActionProvider;
        this.mailListAttachmentViewClickListener = mailListAttachmentViewClickListener;

        // Must run before the interface is set below, since inlineAttachmentsView is assigned only
        // in initViews.
        initViews(itemView);

        if (mailListAttachmentViewInterface != null) {
            inlineAttachmentsView.setContainersInterface(mailListAttachmentViewInterface);
        }

        // Index 0 of the TypedArray matches the single attribute requested, and the array must be
        // recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
        rippleResourceId = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        contactBadgeSize = itemView.getResources().getDimensionPixelSize(R.dimen.mail_list_contact_badge_size);
        itemSelectedColor = ContextCompat.getColor(context, R.color.mail_list_item_selected_color);
    }

    /**
     * Each view is looked up once per holder and reused across binds; an id missing from the
     * layout leaves its field null and later decorate calls on it would fail.
     */
    private void initViews(View itemView) {
        txtFrom = itemView.findViewById(R.id.txtFrom);
        txtSubject = itemView.findViewById(R.id.txtSubject);
        content = itemView.findViewById(R.id.content_of_mailitem);
        txtPreview = itemView.findViewById(R.id.txtMessage);
        trustedSeal = itemView.findViewById(R.id.trustedSeal);
        trustedBrand = itemView.findViewById(R.id.trustedBrand);
        imgStarredIcon = itemView.findViewById(R.id.imgStarredIcon);
        imgInboxAdIcon = itemView.findViewById(R.id.imgNMAIcon);
        imgAttachmentIcon = itemView.findViewById(R.id.imgAttachmentIcon);
        imgAnsweredIcon = itemView.findViewById(R.id.imgAnsweredIcon);
        imgForwardedIcon = itemView.findViewById(R.id.imgForwardedIcon);
        draftSyncIcon = itemView.findViewById(R.id.imgSyncFailed);
        priorityIcon = itemView.findViewById(R.id.imgPriorityIcon);
        txtDate = itemView.findViewById(R.id.txtDate);
        contactBadge = itemView.findViewById(R.id.contactBadge);
        imgIsEncrypted = itemView.findViewById(R.id.pgpIcon);
        folderNameTextView = itemView.findViewById(R.id.folderNameTextView);
        inlineAttachmentsView = itemView.findViewById(R.id.inlineAttachmentsView);
    }

    /**
     * Listeners are set again on every bind because they capture the current item, while
     * getAdapterPosition is read when the click happens, not when it is bound.
     */
    @Override
    public void bind(MailListItem mailListItem, MailListAdapterFolderUpdate adapterFolderUpdate,
            ContactBadgeAnimationDetails contactBadgeAnimationDetails) {
        // A non-mail item here throws ClassCastException; the adapter must route only mail items
        // to this holder.
        MailListMailItem mailListMailItem = (MailListMailItem) mailListItem;

        itemView.setOnClickListener(v -> {
            mailListItemActions.itemClicked(mailListMailItem, getAdapterPosition());
        });

        // When the context itself handles item actions a plain long-click listener is used;
        // otherwise long presses are detected by a gesture detector that calls back into this
        // holder through setItemLongPressedForCurrentMail.
        if (itemView.getContext() instanceof MailListItemActions) {
            itemView.setOnLongClickListener(v -> {
                mailListItemActions.itemLongPressed(mailListMailItem, getAdapterPosition());
                return true;
            });
        } else {
            MailListLongPressGestureDetector gestureListener = new MailListLongPressGestureDetector(this,
                    mailListMailItem);
            detector = new GestureDetectorCompat(itemView.getContext(), gestureListener);
            // Returning false leaves the event unconsumed, so the row's click listener still
            // receives it after the detector has seen it.
            itemView.setOnTouchListener((v, event) -> {
                detector.onTouchEvent(event);
                return false;
            });
        }

        txtSubject.setText(mailListMailItem.getSubject());

        // preview state 2: the preview could not be downloaded
        if (mailListMailItem.getPreviewDownloaded() == 2) {
            txtPreview.setText(R.string.mail_view_preview_not_downloaded);
        } else {
            txtPreview.setText(mailListMailItem.getPreview());
        }

        imgAnsweredIcon.setVisibility(mailListMailItem.isAnswered() ? View.VISIBLE : View.GONE);
        imgForwardedIcon.setVisibility(mailListMailItem.isForwarded() ? View.VISIBLE : View.GONE);
        // Any sync status other than 0 shows the sync-failed icon.
        draftSyncIcon.setVisibility(mailListMailItem.getSyncStatus() == 0 ? View.GONE
                : View.VISIBLE);

        // Runs before the star check below: decorateMessage always makes the star visible, and the
        // check then hides it for folder types whose actions lack STAR, so the check's result is
        // the final visibility.
        decorateMessage(mailListMailItem, adapterFolderUpdate.getFolderType(), contactBadgeAnimationDetails);

        if (mailListActionProvider.getListOfSupportedActions(adapterFolderUpdate.getFolderType())
                .contains(MailListAction.STAR)) {
            imgStarredIcon.setVisibility(View.VISIBLE);
        } else {
            imgStarredIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Each helper sets its views in every branch, so a recycled row keeps nothing from the mail it
     * showed before.
     */
    private void decorateMessage(MailListMailItem mailListMailItem, int folderType,
            ContactBadgeAnimationDetails contactBadgeAnimationDetails) {
        boolean isStarred = mailListMailItem.isStarred();
        boolean isSelected = mailListMailItem.isSelected();

        txtDate.setText(mailTimeFormatter.format(mailListMailItem.getInternalDate(), System.currentTimeMillis()));

        // The inbox-ad icon is hidden unconditionally for mail rows.
        imgInboxAdIcon.setVisibility(View.GONE);
        // Worked out once and shared by three helpers: it shows the lock icon, hides all
        // attachment information and sets the preview in italics.
        boolean isEncrypted = isMailEncrypted(mailListMailItem.getPgpType());
        decorateTrustedMail(getSender(mailListMailItem, folderType), mailListMailItem.getTrustedConfiguration());
        decorateEncryptedStatus(isEncrypted);
        decorateAttachmentStatus(isEncrypted, mailListMailItem);
        decoratePriorityStatus(mailListMailItem.getPriority());
        decorateReadUnreadStatus(mailListMailItem.isUnread());
        decoratePreviewText(mailListMailItem.isUnread(), isEncrypted);

        imgStarredIcon.setVisibility(View.VISIBLE);
        imgStarredIcon.setImageResource(
                isStarred ? R.drawable.ic_star_selected : R.drawable.ic_star_unselected);
        setStarredClickListener(mailListMailItem, isStarred);

        // Rebuilt on every bind because the touch area depends on the current sizes of the row and
        // the preview.
        expandClickableTouchAreas();

        // setBackgroundColor replaces the ripple, so the unselected branch has to set the ripple
        // back or a reused row would keep the selected color.
        content.setSelected(isSelected);
        if (!isSelected) {
            content.setBackgroundResource(rippleResourceId);
        } else {
            content.setBackgroundColor(itemSelectedColor);
        }

        decorateContactBadge(mailListMailItem, folderType);
        contactBadge.setVisibility(View.VISIBLE);
        // Without animation details the badge keeps whichever face it already shows.
        if (contactBadgeAnimationDetails != null) {
            contactBadge.decideFlip(isSelected, contactBadgeAnimationDetails.isShowingRear(),
                    contactBadgeAnimationDetails.getShouldAnimate());
        }
        setCheckboxClickListener(mailListMailItem);
        showFolderNameIfGiven(mailListMailItem.getMailFolderName());
    }

    /**
     * A trusted name logo replaces the sender text; txtFrom becomes INVISIBLE rather than GONE, so
     * it keeps its layout space, and the error callback shows the text again if the logo cannot
     * load.
     */
    private void decorateTrustedMail(String sender, TrustedConfiguration trustedConfiguration) {

        if (trustedConfiguration.shouldShowTrustedSenderNameLogo()) {
            txtFrom.setVisibility(View.INVISIBLE);
            trustedBrand.setVisibility(View.VISIBLE);
            // The stored URL is passed through Uri.decode before loading; fit() makes Picasso wait
            // until the target has been measured and scale the image to its size.
            RequestCreator trustedLogoCreator = picasso.load(
                    Uri.decode(trustedConfiguration.getTrustedSenderNameLogoUrl()));
            trustedLogoCreator.fit();
            trustedLogoCreator.noFade();
            Callback callback = new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    txtFrom.setVisibility(View.VISIBLE);
                    trustedBrand.setVisibility(View.GONE);
                    txtFrom.setText(sender);
                }
            };

            trustedLogoCreator.into(trustedBrand, callback);
        } else {
            trustedBrand.setVisibility(View.GONE);
            txtFrom.setVisibility(View.VISIBLE);
            txtFrom.setText(sender);
        }

        // The seal is handled apart from the logo, so a mail can show either one, both or neither.
        if (trustedConfiguration.getShouldShowTrustedSeal()) {
            trustedSeal.setVisibility(View.VISIBLE);
            RequestCreator trustedSealCreator = picasso.load(Uri.decode(
                    trustedConfiguration.getTrustedSealUrl()));
            trustedSealCreator.fit();
            trustedSealCreator.noFade();
            trustedSealCreator.into(trustedSeal);
        } else {
            trustedSeal.setVisibility(View.GONE);
        }
    }

    /**
     * Substring test: "pgp/inline" or "pgp/mime" anywhere in the value counts as encrypted, while
     * null or an empty string counts as not encrypted.
     */
    private boolean isMailEncrypted(String pgpType) {
        return pgpType != null
                && (pgpType.contains("pgp/inline") || pgpType.contains("pgp/mime"));
    }

    private void decorateEncryptedStatus(boolean isEncrypted) {
        imgIsEncrypted.setVisibility(isEncrypted ? View.VISIBLE : View.GONE);
    }

    public void setShowAttachmentsInMailList(boolean showAttachmentsInMailList) {
        this.showAttachmentsInMailList = showAttachmentsInMailList;
    }

    /**
     * This Method decides if attachments are displayed as inline attachments in the mailList or if only
     * the symbol is displayed, indicating that there are attachments in the mail. It relies on the value
     * showAttachmentsInMailList.
     * @param isEncrypted True if mail is encrypted; False otherwise
     * @param mailListItem Mailitem whose attachments are shown.
     */
    private void decorateAttachmentStatus(final boolean isEncrypted, final MailListMailItem mailListItem) {
        if (isEncrypted) {
            imgAttachmentIcon.setVisibility(View.GONE);
            inlineAttachmentsView.setVisibility(View.GONE);
        } else {
            if (showAttachmentsInMailList) {
                List<MailListAttachmentView.DataItem> attachments = mailListItem.getAttachments();
                // The attachment list is read without a null check, so inline display expects the
                // item to return a list, which may be empty.
                boolean hasInlineAttachments = attachments.size() > 0;
                imgAttachmentIcon.setVisibility(View.GONE);
                if (hasInlineAttachments) {
                    inlineAttachmentsView.setVisibility(View.VISIBLE);
                    inlineAttachmentsView.setAttachments(attachments, mailListItem.getId(),
                            mailListAttachmentViewClickListener);
                } else {
                    inlineAttachmentsView.setVisibility(View.GONE);
                }
            } else {
                imgAttachmentIcon.setVisibility(mailListItem.getHasAttachments() ? View.VISIBLE : View.GONE);
                inlineAttachmentsView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The image is set in each visible branch because a reused row may last have shown the other
     * priority; any value other than high or low hides the icon.
     */
    private void decoratePriorityStatus(int priority) {
        if (priority == RestMessageHeaderResponse.MAIL_PRIORITY_HIGH) {
            priorityIcon.setImageResource(R.drawable.ic_mail_list_important);
            priorityIcon.setVisibility(View.VISIBLE);

        } else if (priority == RestMessageHeaderResponse.MAIL_PRIORITY_LOW) {
            priorityIcon.setImageResource(R.drawable.ic_mail_list_unimportant);
            priorityIcon.setVisibility(View.VISIBLE);

        } else {
            priorityIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Unread rows use the regular typeface in bold with the unread colors; read rows use the light
     * typeface; the date keeps the regular typeface in both cases and only its style and color
     * change.
     */
    private void decorateReadUnreadStatus(boolean isUnread) {
        if (isUnread) {
            folderNameTextView.setTypeface(regularTypeface, Typeface.NORMAL);
            txtFrom.setTypeface(regularTypeface, Typeface.BOLD);
            txtSubject.setTypeface(regularTypeface, Typeface.BOLD);
            txtSubject.setTextColor(context.getResources().getColor(R.color.mailUnreadSubjectColor));
            txtDate.setTypeface(regularTypeface, Typeface.BOLD);
            txtDate.setTextColor(context.getResources().getColor(R.color.mailUnreadDateColor));
        } else {
            folderNameTextView.setTypeface(lightTypeface, Typeface.NORMAL);
            txtFrom.setTypeface(lightTypeface, Typeface.NORMAL);
            txtSubject.setTypeface(lightTypeface, Typeface.NORMAL);
            txtSubject.setTextColor(context.getResources().getColor(R.color.mailReadSubjectColor));
            txtDate.setTypeface(regularTypeface, Typeface.NORMAL);
            txtDate.setTextColor(context.getResources().getColor(R.color.mailReadDateColor));
        }
    }

    /**
     * The italic style marks encrypted previews, and the typeface follows the same read or unread
     * choice as the subject.
     */
    private void decoratePreviewText(boolean isUnread, boolean isEncrypted) {
        Typeface typefaceToUse = isUnread ? regularTypeface : lightTypeface;
        if (isEncrypted) {
            txtPreview.setTypeface(typefaceToUse, Typeface.ITALIC);
        } else {
            txtPreview.setTypeface(typefaceToUse, Typeface.NORMAL);
        }
    }

    /**
     * The letter drawable comes from the To field for sent and draft folders and from the sender
     * otherwise, while the row text from getSender also lists cc and bcc names.
     */
    private void decorateContactBadge(MailListMailItem mailListMailItem, int folderType) {
        // folder types 2 and 1 show the recipients instead of the sender
        boolean showRecipientName = folderType == FolderTypes.FOLDER_TYPE_SENT || folderType == FolderTypes.FOLDER_TYPE_DRAFTS;
        String fromAddress = showRecipientName ? mailListMailItem.getTo() : mailListMailItem.getSender();
        Drawable contactImageCharacterDrawable = contactBadgeHelper.generateCharacterDrawable(fromAddress,
                mailListMailItem.getContactColor(), contactBadgeSize);

        // Set before any lookup starts, so the letter shows at once and stays if no picture is
        // found.
        contactBadge.setFrontImageDrawable(contactImageCharacterDrawable);
        String contactPictureIdentifier = contactBadgeHelper.extractBadgeIdentifier(mailListMailItem,
                showRecipientName);
        findBadgePictureUri(contactPictureIdentifier, mailListMailItem.getTrustedConfiguration(),
                contactImageCharacterDrawable);
    }

    /**
     * A cached URI loads right away on the calling thread; otherwise the lookup runs on an io
     * thread and loads on the main thread only when the optional holds a URI, leaving the letter
     * drawable in place if it is empty.
     */
    private void findBadgePictureUri(String fromAddress, TrustedConfiguration trustedConfiguration,
            Drawable contactImageCharacterDrawable) {
        Uri contactImageUri = contactBadgeHelper.findCachedContactPictureUri(fromAddress);

        if (contactImageUri == null) {
            contactUriDisposable = Single.fromCallable(() -> {
                Timber.i("Lookup contact picture for %s", fromAddress);
                return contactBadgeHelper.createContactPictureOptional(fromAddress, trustedConfiguration);
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(optional -> {
                        if (optional.isPresent()) {
                            Timber.i("Found contact picture uri %s", optional);
                            loadPictureToCheckbox(optional.getValue(), contactImageCharacterDrawable);
                        }
                    });
        } else {
            Timber.i("Found cached contact picture uri %s", contactImageUri);
            loadPictureToCheckbox(contactImageUri, contactImageCharacterDrawable);
        }
    }

    /**
     * When recycle the view, any picasso requests are cancelled and we try to dispose any contact uri requests.
     */
    @Override
    public void disposeResources() {
        // Disposing stops a lookup started for an earlier item from loading that item's picture
        // into this reused badge.
        if (contactUriDisposable != null && !contactUriDisposable.isDisposed()) {
            contactUriDisposable.dispose();
        }

        picasso.cancelRequest(contactBadge.getFrontImage());
        picasso.cancelRequest(trustedBrand);
    }

    /**
     * Picture is resized to the badge size and cut to a circle; the letter drawable serves as
     * placeholder while loading and as the fallback on error, so the badge is never empty.
     */
    private void loadPictureToCheckbox(Uri contactImageUri, Drawable contactImageCharacterDrawable) {
        RequestCreator contactPictureCreator = picasso.load(contactImageUri);
        contactPictureCreator.resize(contactBadgeSize, contactBadgeSize);
        contactPictureCreator.transform(new CircleTransform());
        contactPictureCreator.noFade();
        contactPictureCreator.placeholder(contactImageCharacterDrawable);
        contactPictureCreator.error(contactImageCharacterDrawable);
        final ImageView checkBox = contactBadge.getFrontImage();
        contactPictureCreator.into(checkBox);
    }

    /**
     * For sent and draft folders the row shows a recipient line built from to, cc and bcc;
     * otherwise it shows the sender field unchanged.
     */
    private String getSender(MailListMailItem mailListMailItem, int folderType) {
        boolean showingRecipient = folderType == FolderTypes.FOLDER_TYPE_SENT
                || folderType == FolderTypes.FOLDER_TYPE_DRAFTS;
        String sender = showingRecipient
                ? computeSender(mailListMailItem.getTo(), mailListMailItem.getCc(), mailListMailItem.getBcc())
                : mailListMailItem.getSender();
        return sender;
    }

    /**
     * Builds the label followed by each non-empty group of names. Example: to holds an address
     * named Ann, cc is empty, bcc names Bob, giving label + " " + "Ann" + ", " + "Bob". With all
     * three empty only the label is returned.
     */
    private String computeSender(String to, String cc, String bcc) {
        String sender = context.getString(R.string.message_view_to);
        boolean addToDivider = false;

        if (!TextUtils.isEmpty(to)) {
            sender = sender + DIVIDER + Address.getNames(Address.unpack(to));
            addToDivider = true;
        }

        if (!TextUtils.isEmpty(cc)) {
            Address[] ccAddresses = Address.unpack(cc);
            // The comma goes in only when an earlier group was written; otherwise a space follows
            // the label directly.
            String divider = addToDivider ? COMMA_DIVIDER : DIVIDER;
            sender = sender + divider + Address.getNames(ccAddresses);
            addToDivider = true;
        }

        if (!TextUtils.isEmpty(bcc)) {
            Address[] bccAddresses = Address.unpack(bcc);
            String divider = addToDivider ? COMMA_DIVIDER : DIVIDER;
            sender = sender + divider + Address.getNames(bccAddresses);
        }

        return sender;
    }

    /**
     * The listener captures isStarred at bind time and sends its negation; the icon changes only
     * when the list binds the updated item again.
     */
    private void setStarredClickListener(MailListMailItem mailListMailItem, boolean isStarred) {
        imgStarredIcon.setOnClickListener(view -> {
            mailListItemActions.itemStarredClicked(mailListMailItem, !isStarred);
        });
    }

    /**
     * Both a tap and a long press on the badge toggle selection by sending the negation of the
     * item's current selected flag along with the position at click time.
     */
    private void setCheckboxClickListener(MailListMailItem mailListMailItem) {
        contactBadge.setOnClickListener(view ->
                mailListItemActions
                        .itemChecked(mailListMailItem, !mailListMailItem.isSelected(), getAdapterPosition()));
        contactBadge.setOnLongClickListener(v -> {
            mailListItemActions
                    .itemChecked(mailListMailItem, !mailListMailItem.isSelected(), getAdapterPosition());
            // Returning true marks the long press as handled, so no click follows it.
            return true;
        });
    }

    /**
     * An empty or missing folder name hides the label so a reused row does not show an old name.
     */
    private void showFolderNameIfGiven(String mailFolderName) {
        if (!StringUtils.isEmpty(mailFolderName)) {
            folderNameTextView.setVisibility(View.VISIBLE);
            folderNameTextView.setText(mailFolderName);
        } else {
            folderNameTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Lets touches to the left of the preview, across the full row height, select the item through
     * the contact badge.
     */
    private void expandClickableTouchAreas() {
        TouchDelegate touchDelegate = createTouchDelegateForCheckboxArea(content,
                contactBadge, txtPreview);
        setTouchDelegate(content, touchDelegate);
    }

    /**
     * This is the touch area that is delegated to the checkbox (contact badge).
     * The height is the one of the full list item
     * The width goes from the left corner to the preview text.
     */
    private TouchDelegate createTouchDelegateForCheckboxArea(View delegateView,
            View delegateViewToSelect, View widthToPreviewText) {
        // Example: preview left edge at 72 px and row height 96 px give Rect(0, 0, 72, 96). Before
        // the first layout both sizes can be 0, giving an empty area until a later bind.
        Rect delegateArea = new Rect(0, 0, widthToPreviewText.getLeft(), delegateView.getHeight());
        return new TouchDelegate(delegateArea, delegateViewToSelect);
    }

    /**
     * Called by the long-press gesture detector set up in bind, with the item bound at that time.
     */
    public void setItemLongPressedForCurrentMail(MailListMailItem mailListMailItem) {
        mailListItemActions.itemLongPressed(mailListMailItem, getAdapterPosition());
    }

    /**
     * The delegate is posted to the view's message queue, so it is set after the current bind
     * returns; its rect was already computed from the sizes at bind time.
     */
    private void setTouchDelegate(final View delegateView, final TouchDelegate touchDelegate) {
        delegateView.post(new Runnable() {
            @Override
            public void run() {
                delegateView.setTouchDelegate(touchDelegate);
            }
        });
    }

    /**
     * Fluent builder: each setter stores one dependency and returns this, and build checks the
     * required ones before calling the private constructor.
     */
    public static class Builder {

        private Picasso picasso;

        private View itemView;

        private MailTimeFormatter mailTimeFormatter;

        private Typeface regularTypeface;

        private Typeface lightTypeface;

        private MailListItemActions mailListItemActions;

        private ContactBadgeHelper contactBadgeHelper;

        private MailListActionProvider mailListActionProvider;

        private MailListAttachmentView.ClickListener mailListAttachmentViewClickListener;

        private MailListAttachmentViewInterface mailListAttachmentViewInterface;

        public Builder mailListActionProvider(MailListActionProvider mailListActionProvider) {
            this.mailListActionProvider = mailListActionProvider;
            return this;
        }

        public Builder itemView(View itemView) {
            this.itemView = itemView;
            return this;
        }

        public Builder mailTimeFormatter(MailTimeFormatter mailTimeFormatter) {
            this.mailTimeFormatter = mailTimeFormatter;
            return this;
        }

        public Builder regularTypeface(Typeface regularTypeface) {
            this.regularTypeface = regularTypeface;
            return this;
        }

        public Builder lightTypeface(Typeface lightTypeface) {
            this.lightTypeface = lightTypeface;
            return this;
        }

        public Builder picasso(Picasso picasso) {
            this.picasso = picasso;
            return this;
        }

        public Builder contactBadgeHelper(ContactBadgeHelper contactBadgeHelper) {
            this.contactBadgeHelper = contactBadgeHelper;
            return this;
        }

        public Builder mailListItemActions(MailListItemActions mailListItemActions) {
            this.mailListItemActions = mailListItemActions;
            return this;
        }

        public Builder setAttachmentItemClickListener(
                MailListAttachmentView.ClickListener mailListAttachmentViewClickListener) {
            this.mailListAttachmentViewClickListener = mailListAttachmentViewClickListener;
            return this;
        }

        public Builder setMailListAttachmentViewInterface(
                MailListAttachmentViewInterface mailListAttachmentViewInterface) {
            this.mailListAttachmentViewInterface = mailListAttachmentViewInterface;
            return this;
        }

        /**
         * Build the viewholder if all values are set.
         *
         * @return the viewholder
         */
        public MailListMailViewHolder build() {
            // Throws IllegalArgumentException instead of returning a holder with a null required
            // dependency.
            if (isBuilderValid()) {
                return new MailListMailViewHolder(itemView, mailTimeFormatter,
                        regularTypeface, lightTypeface, picasso, mailListItemActions,
                        contactBadgeHelper, mailListActionProvider, mailListAttachmentViewClickListener,
                        mailListAttachmentViewInterface);
            } else {
                throw new IllegalArgumentException("Not all fields are set correctly.");
            }
        }

        /**
         * Only these fields are required. The attachment listener and the attachment view interface
         * may be left unset.
         */
        private boolean isBuilderValid() {
            // Each null required field turns the flag false and no later step sets it true again;
            // the attachment click listener and attachment view interface are optional, and a null
            // interface is simply not passed to the attachment view.
            boolean isValid = (itemView != null);
            isValid = (mailTimeFormatter == null) ? false : isValid;
            isValid = (regularTypeface == null) ? false : isValid;
            isValid = (lightTypeface == null) ? false : isValid;
            isValid = (picasso == null) ? false : isValid;
            isValid = (mailListItemActions == null) ? false : isValid;
            isValid = (mailListActionProvider == null) ? false : isValid;
            isValid = (contactBadgeHelper == null) ? false : isValid;
            return isValid;
        }
    }
}
