/*
 * Displays search hits in a RecyclerView with the mail list's row layout and view holder, and
 * binds every row against the one fixed SEARCH_FOLDER description. Selection state is read from
 * the MailSelectorInterface at each bind, so rebinding a row is what refreshes its check mark.
 * Badge flips are queued by row position and used up at that row's next bind. submitList and
 * clearList replace the whole list, drop queued flips and redraw everything. The adapter also
 * serves the holders as their attachment view interface, with a row width fixed at construction.
 */
package com.meltarix.portal.ui.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.view.MailListAttachmentView;
import com.meltarix.portal.ui.maillist.view.MailListAttachmentViewInterface;
import com.meltarix.portal.ui.maillist.view.MailSelectorInterface;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterFolderUpdate;
import com.meltarix.portal.ui.maillist.view.adapter.MailListMailViewHolder;
import com.meltarix.portal.ui.utils.MailTimeFormatter;
import com.squareup.picasso.Picasso;

import de.web.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The found mails, shown like the mail list (with the folder each mail is in).
 */
class SearchMailRecyclerViewAdapter extends RecyclerView.Adapter<MailListMailViewHolder> implements MailListAttachmentViewInterface {

    /** Search results come from all folders; rows are drawn like those of a normal folder. */
    private static final MailListAdapterFolderUpdate SEARCH_FOLDER = new MailListAdapterFolderUpdate(-1L, 7, 0);

    /**
     * Typed as MailListItem for the holders, but submitList fills it only with MailListMailItem
     * instances.
     */
    private final List<MailListItem> mails = new ArrayList<>();
    /**
     * The key is a row position and the value is the flag passed to ContactBadgeAnimationDetails;
     * an entry lives until that position is bound or the list is replaced.
     */
    private final SparseBooleanArray pendingBadgeAnimations = new SparseBooleanArray();
    private final MailListItemActions mailListItemActions;
    private final MailSelectorInterface mailSelector;
    private final ContactBadgeHelper contactBadgeHelper;
    private final MailListActionProvider mailListActionProvider;
    private final MailListAttachmentView.ClickListener attachmentClickListener;
    private final MailTimeFormatter mailTimeFormatter = new MailTimeFormatter();
    /**
     * Both typefaces are loaded from assets once here and shared by every holder, so creating rows
     * never rereads the font files.
     */
    private final Typeface regularTypeface;
    private final Typeface lightTypeface;
    /**
     * Screen width in pixels minus the left row margin, e.g. 1080 - 72 = 1008; it keeps the value
     * measured at construction.
     */
    private final int fixedContainerSize;
    private boolean showAttachmentsInMailList;

    SearchMailRecyclerViewAdapter(final Context context, final MailListItemActions mailListItemActions,
                                  final MailSelectorInterface mailSelector, final ContactBadgeHelper contactBadgeHelper,
                                  final MailListActionProvider mailListActionProvider, final boolean showAttachmentsInMailList,
                                  final MailListAttachmentView.ClickListener attachmentClickListener) {
        this.mailListItemActions = mailListItemActions;
        this.mailSelector = mailSelector;
        this.contactBadgeHelper = contactBadgeHelper;
        this.mailListActionProvider = mailListActionProvider;
        this.showAttachmentsInMailList = showAttachmentsInMailList;
        this.attachmentClickListener = attachmentClickListener;
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        // The context must be an Activity, because its window manager supplies the display
        // metrics; any other Context fails the cast.
        final android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.fixedContainerSize = metrics.widthPixels - (int) context.getResources().getDimension(R.dimen.mail_list_item_margin_left);
    }

    @NonNull
    @Override
    public MailListMailViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mail_list_item, parent, false);
        return new MailListMailViewHolder.Builder()
            .itemView(itemView)
            .mailTimeFormatter(mailTimeFormatter)
            .regularTypeface(regularTypeface)
            .lightTypeface(lightTypeface)
            .picasso(Picasso.get())
            .mailListItemActions(mailListItemActions)
            .contactBadgeHelper(contactBadgeHelper)
            .mailListActionProvider(mailListActionProvider)
            .setAttachmentItemClickListener(attachmentClickListener)
            .setMailListAttachmentViewInterface(this)
            .build();
    }

    @Override
    public void onBindViewHolder(@NonNull final MailListMailViewHolder holder, final int position) {
        final MailListItem item = mails.get(position);
        // The selection flag is written onto the shared list item at each bind, so a changed
        // selection shows only after the row is rebound.
        item.setSelected(mailSelector.isSelected(item.getId()));
        // Set before bind so the holder shows or hides attachments by the current setting.
        holder.setShowAttachmentsInMailList(showAttachmentsInMailList);
        ContactBadgeAnimationDetails animation = null;
        // Example: animateContactBadge(3, false) stores 3 -> true; binding position 3 then builds
        // details (true, true) and removes the entry, so a later rebind of row 3 shows no flip.
        final int index = pendingBadgeAnimations.indexOfKey(position);
        if (index >= 0) {
            animation = new ContactBadgeAnimationDetails(true, pendingBadgeAnimations.valueAt(index));
            pendingBadgeAnimations.removeAt(index);
        }
        holder.bind(item, SEARCH_FOLDER, animation);
    }

    @Override
    public int getItemCount() {
        return mails.size();
    }

    boolean isEmpty() {
        return mails.isEmpty();
    }

    /**
     * A copy, so callers can keep or change it without touching the rows shown.
     */
    List<MailListItem> extractList() {
        return new ArrayList<>(mails);
    }

    MailListItem getItemAt(final int position) {
        return mails.get(position);
    }

    void submitList(final List<MailListMailItem> newMails) {
        mails.clear();
        mails.addAll(newMails);
        // Queued flips refer to positions in the old list and would land on unrelated rows.
        pendingBadgeAnimations.clear();
        notifyDataSetChanged();
    }

    void clearList() {
        mails.clear();
        pendingBadgeAnimations.clear();
        notifyDataSetChanged();
    }

    /** The badge of the row flips at its next bind: to the check mark unless {@code toPicture}. */
    void animateContactBadge(final int position, final boolean toPicture) {
        // A second call for the same position before its bind overwrites the first; nothing here
        // asks for a redraw, so the flip waits for the next bind of that row.
        pendingBadgeAnimations.put(position, !toPicture);
    }

    void updateShowAttachmentsInMailList(final boolean show) {
        // Only a real change triggers the full redraw.
        if (showAttachmentsInMailList != show) {
            showAttachmentsInMailList = show;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getFixedContainerSize() {
        return fixedContainerSize;
    }
}
