/*
 * Binds an inbox advertisement item into a mail-list row. bind casts the item, sets subject and
 * preview, then decorateNMAMessage applies read or unread styling, the sender, a fixed
 * advertisement label in the date slot and the contact badge. When the item has an opt-out URI, it
 * also enlarges the tap target of the images container. The trusted seal is loaded through Picasso
 * only when the item has an icon URI and no avatar URI. currentItem is shared by the row click
 * listener and the posted touch-delegate runnable, so both report the item bound most recently.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.meltarix.portal.android.lib.util.DeviceUtils;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.contactview.CircleTransform;
import com.meltarix.portal.ui.contactview.ContactBadge;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.data.MailListInboxAdItem;
import com.meltarix.portal.ui.maillist.data.MailListItem;

import de.web.mobile.android.mail.R;

public class MailListInboxAdViewHolder extends MailListViewHolder {

    private final Typeface lightTypeface;
    private final Typeface regularTypeface;
    private final Context context;
    private final Picasso picasso;
    private final MailListItemActions mailListItemActions;
    private final ContactBadgeHelper contactBadgeHelper;
    private final int contactBadgeSize;

    private TextView txtFrom;
    private TextView txtSubject;
    private TextView txtPreview;
    private ImageView trustedSeal;
    private ImageView trustedBrand;
    private View iconNMAImageView;
    /**
     * Read by the click lambdas when the click happens, not when they are created, so a holder
     * bound again reports its newest item.
     */
    private MailListInboxAdItem currentItem;
    private View imagesContainer;
    private ContactBadge contactBadge;
    protected TextView txtDate;

    public MailListInboxAdViewHolder(View itemView, Typeface regularTypeface, Typeface lightTypeface, Picasso picasso, MailListItemActions mailListItemActions, ContactBadgeHelper contactBadgeHelper) {
        super(itemView);
        this.regularTypeface = regularTypeface;
        this.lightTypeface = lightTypeface;
        this.context = itemView.getContext();
        this.picasso = picasso;
        this.mailListItemActions = mailListItemActions;
        this.contactBadgeHelper = contactBadgeHelper;
        initViews(itemView);
        // Used as both width and height, for the badge image resize and for the generated
        // character drawable.
        contactBadgeSize = itemView.getResources().getDimensionPixelSize(R.dimen.mail_list_contact_badge_size);
    }

    private void initViews(View itemView) {
        txtFrom = (TextView) itemView.findViewById(R.id.txtFrom);
        txtSubject = (TextView) itemView.findViewById(R.id.txtSubject);
        txtPreview = (TextView) itemView.findViewById(R.id.txtMessage);
        trustedSeal = (ImageView) itemView.findViewById(R.id.trustedSeal);
        trustedBrand = (ImageView) itemView.findViewById(R.id.trustedBrand);
        iconNMAImageView = itemView.findViewById(R.id.iconNMAImageView);
        txtDate = (TextView) itemView.findViewById(R.id.txtDate);

        imagesContainer = itemView.findViewById(R.id.images_container);
        contactBadge = (ContactBadge) itemView.findViewById(R.id.contact_badge);
    }

    @Override
    public void bind(MailListItem mailItem, MailListAdapterFolderUpdate folderUpdateHandler, ContactBadgeAnimationDetails contactFlipDetails) {
        final MailListInboxAdItem inboxAdItem = (MailListInboxAdItem) mailItem;
        currentItem = inboxAdItem;
        // The adapter position is looked up when the click happens, so it reflects the row's
        // position at that moment.
        itemView.setOnClickListener(v -> mailListItemActions.itemClicked(currentItem, getAdapterPosition()));

        String iconUri = inboxAdItem.getIconUri();

        txtSubject.setText(inboxAdItem.getSubject());
        txtPreview.setText(inboxAdItem.getPreviewText());

        // Cleared on every bind because views keep their clickable state from the item bound
        // before. decorateNMAMessage turns it back on only for ads with an opt-out URI.
        imagesContainer.setClickable(false);
        decorateNMAMessage(inboxAdItem, contactFlipDetails);

        // An item with an icon URI and an empty avatar URI shows the seal. An item with an avatar
        // URI hides the seal, since that avatar goes into the contact badge instead. The icon URI
        // is percent-decoded before loading.
        if(!TextUtils.isEmpty(iconUri) && TextUtils.isEmpty(inboxAdItem.getAvatarIconUri())) {
            trustedSeal.setVisibility(View.VISIBLE);
            RequestCreator load = picasso.load(Uri.decode(iconUri));
            load.fit();
            load.noFade();
            load.into(trustedSeal);
        }else{
            trustedSeal.setVisibility(View.GONE);
        }

    }

    private void decorateNMAMessage(MailListInboxAdItem inboxAdItem, ContactBadgeAnimationDetails contactFlipDetails) {
        trustedBrand.setVisibility(View.GONE);
        // The read flag is negated, so the styling method receives true for unread ads.
        decorateReadUnreadStatus(! inboxAdItem.isRead());

        txtFrom.setVisibility(View.VISIBLE);
        txtFrom.setText(inboxAdItem.getSender());
        // Reported on every bind, so a row bound again reports the same ad again.
        mailListItemActions.inboxAdDisplayed(inboxAdItem);

        txtDate.setText(R.string.advertisement_label);
        // Runs after the read or unread styling, replacing the date typeface with the default bold
        // face while keeping the colour set there.
        txtDate.setTypeface(null, Typeface.BOLD);

        // The opt-out icon and the enlarged tap target appear only when an opt-out URI exists.
        if(TextUtils.isEmpty(inboxAdItem.getOptOutUri())){
            iconNMAImageView.setVisibility(View.GONE);
        } else {
            iconNMAImageView.setVisibility(View.VISIBLE);
            imagesContainer.setClickable(true);
            expandTrustedBrandTouchArea();
        }

        decorateContactBadge(inboxAdItem);
        contactBadge.setVisibility(View.VISIBLE);
        // With null details, the badge keeps whatever face it was showing.
        if (contactFlipDetails != null) {
            this.contactBadge.decideFlip(false, contactFlipDetails.isShowingRear(), contactFlipDetails.getShouldAnimate());
        }
    }

    /**
     * Unread rows use the regular typeface with bold sender, subject and date and the unread
     * colours. Read rows use the light typeface, a regular-weight date and the read colours.
     */
    private void decorateReadUnreadStatus(boolean isUnread) {
        if (!isUnread) {
            txtPreview.setTypeface(lightTypeface, Typeface.NORMAL);

            txtFrom.setTypeface(lightTypeface, Typeface.NORMAL);

            txtSubject.setTypeface(lightTypeface, Typeface.NORMAL);
            txtSubject.setTextColor(context.getResources().getColor(R.color.mailReadSubjectColor));

            txtDate.setTypeface(regularTypeface, Typeface.NORMAL);
            txtDate.setTextColor(context.getResources().getColor(R.color.mailReadDateColor));

        } else {
            txtPreview.setTypeface(regularTypeface, Typeface.NORMAL);

            txtFrom.setTypeface(regularTypeface, Typeface.BOLD);

            txtSubject.setTypeface(regularTypeface, Typeface.BOLD);
            txtSubject.setTextColor(context.getResources().getColor(R.color.mailUnreadSubjectColor));

            txtDate.setTypeface(regularTypeface, Typeface.BOLD);
            txtDate.setTextColor(context.getResources().getColor(R.color.mailUnreadDateColor));
        }
    }

    /**
     *  We could show logos with heights larger than the row minimum clickable area
     *  when clicking the content box(imagesContainer) area below it and not the exact logo -> no action taken
     */
    private void expandTrustedBrandTouchArea() {
        // The delegate is installed on the parent, because a TouchDelegate forwards touches that
        // fall inside its rectangle on the host view to the delegate view.
        ViewParent parent =  imagesContainer.getParent();
        if(parent instanceof View) {
            /* wait for the layout pass, without this the expanded area is set to 0 */
            ((View) parent).post(new TouchAreaDelegatorRunnable(context, (View) parent));
        }
    }

    private void loadPictureToContactBadge(String imageUri, Drawable placeholderDrawable) {
        // An empty URI is passed as null, so Picasso shows only the placeholder. Because the error
        // image is also the placeholder, a failed load leaves the generated letter drawable in
        // place.
        RequestCreator requestCreator = picasso.load(TextUtils.isEmpty(imageUri) ? null : imageUri)
                .resize(contactBadgeSize, contactBadgeSize)
                .transform(new CircleTransform())
                .noFade()
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable);
        requestCreator.into(contactBadge.getFrontImage());
    }

    private void decorateContactBadge(MailListInboxAdItem inboxAdItem) {
        // The drawable is built from the sender and the item's contact colour at badge size. It
        // serves as both placeholder and error image.
        Drawable drawable = contactBadgeHelper.generateCharacterDrawable(
                inboxAdItem.getSender(),
                inboxAdItem.getContactColor(),
                contactBadgeSize);
        loadPictureToContactBadge(inboxAdItem.getAvatarIconUri(), drawable);
    }

    /**
     * Posted to the parent so it runs after layout, when the container's hit rectangle holds real
     * bounds.
     */
    private class TouchAreaDelegatorRunnable implements Runnable {

        private final Context context;
        private final View parentView;

        TouchAreaDelegatorRunnable(Context context, View parentView) {
            this.context = context;
            this.parentView = parentView;
        }

        @Override
        public void run() {
            Rect delegateArea = new Rect();
            // The hit rectangle is in the parent's coordinates, which is what the parent's
            // TouchDelegate expects.
            imagesContainer.getHitRect(delegateArea);

            // If this yields 40 pixels, a container at left 100, right 200, bottom 150 becomes a
            // target from left 60 to right 240, from the parent's top down to 190.
            int expandByPixels = DeviceUtils.dpToPx(context, 20.0F);
            delegateArea.top = 0; /* to every upward point */
            delegateArea.right += expandByPixels;
            delegateArea.left -= expandByPixels;
            delegateArea.bottom += expandByPixels;

            TouchDelegate touchDelegate = new TouchDelegate(delegateArea, imagesContainer);
            parentView.setTouchDelegate(touchDelegate);

            // Set here rather than in bind, and it reads currentItem at click time.
            imagesContainer.setOnClickListener(view -> mailListItemActions.inboxAdTrustedBrandClicked(currentItem));
        }
    }
}
