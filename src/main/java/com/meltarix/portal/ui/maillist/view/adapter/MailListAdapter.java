/*
 * Turns each MailListAdapterUpdate into one flat list of rows and binds every row to a view
 * holder. The list is built in a fixed order: an optional PCL row at index 0, then an optional
 * empty-folder or expire-days header, then the update's own items, and a footer that is always
 * last. getItemViewType maps each item's class to a view type id, onCreateViewHolder inflates the
 * layout and holder for that id, and onBindViewHolder binds the row with the current folder meta
 * info. currentFolderMetaInfo stays null until the first updateMails call, so updateMails must run
 * before any bind. Contact badge animations are queued by position and used up by the next bind of
 * that position.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;
import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.ui.PCLActionDelegate;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.mail.compose.ui.dialog.AttachmentsPreviewMailListPreferences;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.contactview.ContactBadgeAnimationDetails;
import com.meltarix.portal.ui.maillist.MailListActionProvider;
import com.meltarix.portal.ui.maillist.data.MailListEmptyFolderItem;
import com.meltarix.portal.ui.maillist.data.MailListExpireDaysItem;
import com.meltarix.portal.ui.maillist.data.MailListFooterItem;
import com.meltarix.portal.ui.maillist.data.MailListGoogleInboxAdItem;
import com.meltarix.portal.ui.maillist.data.MailListGoogleInboxAdItemPlaceholder;
import com.meltarix.portal.ui.maillist.data.MailListInboxAdItem;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.data.MailListPCLItem;
import com.meltarix.portal.ui.maillist.data.MailListUpsellItem;
import com.meltarix.portal.ui.maillist.view.MailListAttachmentView;
import com.meltarix.portal.ui.maillist.view.MailListAttachmentViewInterface;
import com.meltarix.portal.ui.maillist.view.ads.GoogleInboxAdViewHolder;
import com.meltarix.portal.ui.utils.MailTimeFormatter;

import de.web.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MailListAdapter extends RecyclerView.Adapter<MailListViewHolder>
        implements MailListAttachmentViewInterface {


    /**
     * View type ids are returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder, so each id must be distinct and handled in both switches.
     */
    public static final int VIEW_ITEM_MAIL = 0;
    public static final int VIEW_ITEM_FOOTER = 3;
    public static final int VIEW_ITEM_NEWS = 4;
    /**
     * updateMails inserts the PCL row at this index, and bindPCLItem and extractPclMessage read it
     * back from here.
     */
    private static final int PCL_ITEM_POSITION = 0;
    public static final int VIEW_ITEM_PCL_LIST = 5;
    public static final int VIEW_ITEM_EMPTY_FOLDER = 6;
    public static final int VIEW_ITEM_ADITION_INBOX_AD = 1;
    public static final int VIEW_ITEM_GOOGLE_INBOX_AD_PLACEHOLDER = 9;
    public static final int VIEW_ITEM_EXPIRE_DAYS_HEADER = 10;
    public static final int VIEW_ITEM_GOOGLE_INBOX_AD = 7;
    public static final int VIEW_ITEM_UPSELL = 8;

    /**
     * Rebuilt in place on every updateMails; getMailList hands out this same instance.
     */
    private List<MailListItem> mailList = new ArrayList<>();
    /**
     * Null until the first updateMails; showAttachmentsInMailList and shouldAddEmptyFolderHeader
     * dereference it.
     */
    private MailListAdapterFolderUpdate currentFolderMetaInfo;
    private boolean isLoading = false;
    /**
     * Holds the size of the update's own items, counted before the PCL row, header and footer are
     * added.
     */
    private int numberOfMails = 0;
    private final MailListItemActions mailListItemActions;
    private final Typeface regularTypeface;
    private final Typeface lightTypeface;
    private final PCLActionDelegate pclActionDelegate;
    private MailListAttachmentView.ClickListener mailListAttachmentViewClickListener;

    private final Picasso picasso;
    private final ContactBadgeHelper contactBadgeHelper;
    private final MailTimeFormatter mailTimeFormatter;
    /**
     * Maps a row position to the badge animation queued for it: true to add the badge, false to
     * remove it.
     */
    private SparseBooleanArray pendingContactBadgeAnimations;
    private MailListActionProvider mailListActionProvider;
    private boolean showAttachmentsInMailList;
    /**
     * Width available to attachment views, computed once in the constructor.
     */
    private int fixedContainerSize;

    /**
     * The context must be an Activity, because it is cast for the width calculation. The two
     * typefaces are loaded once and shared by every holder. The attachment preference is read only
     * here and changed afterwards through updateShowAttachmentsInMailList.
     */
    public MailListAdapter(Context context, MailListItemActions mailListItemActions,
                           ContactBadgeHelper contactBadgeHelper,
                           PCLActionDelegate pclActionDelegate, MailListActionProvider actionProvider,
                           AttachmentsPreviewMailListPreferences attachmentsPreviewMailListPreferences,
                           MailListAttachmentView.ClickListener mailListAttachmentViewClickListener) {
        // actions MailList binds to
        this.mailListItemActions = mailListItemActions;

        // font stuff
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Regular.ttf");
        this.lightTypeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Light.ttf");
        this.pclActionDelegate = pclActionDelegate;
        this.mailListAttachmentViewClickListener = mailListAttachmentViewClickListener;
        this.picasso = Picasso.get();
        this.contactBadgeHelper = contactBadgeHelper;
        this.mailTimeFormatter = new MailTimeFormatter();
        this.pendingContactBadgeAnimations = new SparseBooleanArray();
        this.mailListActionProvider = actionProvider;
        showAttachmentsInMailList = attachmentsPreviewMailListPreferences.getShowAttachmentsInMailList();
        fixedContainerSize = calculateSpaceForAttachmentViews((Activity) context);
    }

    /**
     * Subtracts the left item margin from the display width; the margin is truncated to int.
     * Example: 1080 px width with a 72.5 px margin gives 1008.
     */
    private int calculateSpaceForAttachmentViews(Activity context) {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels -
                (int)context.getResources().getDimension(R.dimen.mail_list_item_margin_left);
    }

    /**
     * Google ads and their placeholders share one layout and holder, whose root view must be a
     * UnifiedNativeAdView for the cast. News and Adition ads share a layout but use different
     * holders. An unknown id throws.
     */
    @Override
    public MailListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        MailListViewHolder holder;
        switch (viewType) {
            case VIEW_ITEM_PCL_LIST:
                itemView = inflater.inflate(R.layout.mail_pcl_list_item, parent,false);
                holder = new MailPCLListItemViewHolder(itemView, pclActionDelegate);
                break;
            case VIEW_ITEM_MAIL:
                itemView = inflater.inflate(R.layout.mail_list_item, parent, false);
                holder = new MailListMailViewHolder.Builder()
                        .itemView(itemView)
                        .mailTimeFormatter(mailTimeFormatter)
                        .regularTypeface(regularTypeface)
                        .lightTypeface(lightTypeface)
                        .picasso(picasso)
                        .mailListItemActions(mailListItemActions)
                        .contactBadgeHelper(contactBadgeHelper)
                        .mailListActionProvider(mailListActionProvider)
                        .setAttachmentItemClickListener(mailListAttachmentViewClickListener)
                        .setMailListAttachmentViewInterface(this)
                        .build();
                break;
            case VIEW_ITEM_FOOTER:
                itemView = inflater.inflate(R.layout.mail_list_footer, parent, false);
                holder = new MailListFooterViewHolder(itemView, mailListItemActions);
                break;
            case VIEW_ITEM_ADITION_INBOX_AD:
                itemView = inflater.inflate(R.layout.mail_list_inbox_item, parent, false);
                holder = new MailListInboxAdViewHolder(itemView, regularTypeface, lightTypeface,
                        picasso, mailListItemActions, contactBadgeHelper);
                break;
            case VIEW_ITEM_EMPTY_FOLDER:
                itemView = inflater.inflate(R.layout.mail_list_empty_folder_item, parent,false);
                holder = new MailListEmptyFolderViewHolder(itemView, mailListItemActions);
                break;
            case VIEW_ITEM_UPSELL:
                itemView = inflater.inflate(R.layout.mail_list_upsell_item, parent, false);
                holder = new MailListUpsellViewHolder(itemView, mailListItemActions);
                break;
            case VIEW_ITEM_GOOGLE_INBOX_AD:
            case VIEW_ITEM_GOOGLE_INBOX_AD_PLACEHOLDER:
                itemView = inflater.inflate(R.layout.mail_list_google_native_inbox_item, parent, false);
                holder = new GoogleInboxAdViewHolder((UnifiedNativeAdView) itemView, contactBadgeHelper,
                        mailListItemActions);
                break;
            case VIEW_ITEM_EXPIRE_DAYS_HEADER:
                itemView = inflater.inflate(R.layout.mail_list_expire_days_info_item, parent, false);
                holder = new MailListExpireDaysViewHolder(itemView, mailListItemActions);
                break;

            case VIEW_ITEM_NEWS:
                itemView = inflater.inflate(R.layout.mail_list_inbox_item, parent, false);
                holder = new MailListNewsViewHolder(itemView, regularTypeface, lightTypeface,
                        picasso, mailListItemActions, contactBadgeHelper);
                break;
            default:
                throw new IllegalArgumentException("Unsupported viewType: " + viewType);
        }
        return holder;
    }

    /**
     * Mail and ad rows consume any queued badge animation for their position. Header and
     * empty-folder rows get null instead, and upsell rows get no meta info either. The footer only
     * receives the loading flag, and the PCL row is read from index 0 rather than from position.
     */
    @SuppressLint("SwitchIntDef")
    @Override
    public void onBindViewHolder(@NonNull MailListViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_ITEM_MAIL:
                final MailListMailViewHolder mailListMailViewHolder =
                        (MailListMailViewHolder) holder;
                // Set on every bind because holders are reused across folders and across
                // preference changes.
                mailListMailViewHolder.setShowAttachmentsInMailList(showAttachmentsInMailList());
                holder.bind(mailList.get(position), currentFolderMetaInfo,
                        createAnimationDetailsForPosition(position));
                break;
            case VIEW_ITEM_ADITION_INBOX_AD:
            case VIEW_ITEM_NEWS:
            case VIEW_ITEM_GOOGLE_INBOX_AD_PLACEHOLDER:
            case VIEW_ITEM_GOOGLE_INBOX_AD:
                holder.bind(mailList.get(position), currentFolderMetaInfo,
                        createAnimationDetailsForPosition(position));
                break;
            case VIEW_ITEM_EXPIRE_DAYS_HEADER:
            case VIEW_ITEM_EMPTY_FOLDER:
                holder.bind(mailList.get(position), currentFolderMetaInfo, null);
                break;
            case VIEW_ITEM_FOOTER:
                ((MailListFooterViewHolder) holder).updateLoadingProgress(isLoading);
                break;
            case VIEW_ITEM_PCL_LIST:
                bindPCLItem((MailPCLListItemViewHolder) holder);
                break;
            case VIEW_ITEM_UPSELL:
                holder.bind(mailList.get(position), null,null);
                break;
            default:
                Timber.e("Unexpected Mail List item to bind. Nothing will be done");
                break;
        }
    }

    /**
     * Combines the user preference with a per-folder rule. It throws if called before the first
     * updateMails, because the meta info is still null then.
     */
    private boolean showAttachmentsInMailList() {
        // no attachment previews in folders of type 1
        return showAttachmentsInMailList
                && currentFolderMetaInfo.getFolderType() != FolderTypes.FOLDER_TYPE_DRAFTS;
    }

    /**
     * If index 0 holds anything other than a PCL item, the view is hidden rather than left showing
     * stale content.
     */
    private void bindPCLItem(MailPCLListItemViewHolder holder) {
        MailListItem pclItem = mailList.get(PCL_ITEM_POSITION);
        if (pclItem instanceof MailListPCLItem) {
            holder.bindPclMessage(((MailListPCLItem) pclItem).getPclMessage());
        } else {
            holder.hideView();
        }
    }

    /**
     * Every row is rebound only when the value actually changes, so repeated calls with the same
     * value cost nothing.
     */
    public void updateShowAttachmentsInMailList(boolean showAttachmentsInMailList) {
        if (this.showAttachmentsInMailList != showAttachmentsInMailList) {
            this.showAttachmentsInMailList = showAttachmentsInMailList;
            notifyDataSetChanged();
        }
    }

    /**
     * The first matching instanceof check decides the type. Inbox ad items split by their mail
     * type string: a value equal to the EMAIL_NEWS text gives a news row, and anything else gives
     * an Adition ad row. An item matching no class throws.
     */
    @Override
    public int getItemViewType(final int position) {
        final MailListItem item = this.mailList.get(position);

        if (item instanceof MailListFooterItem) {
            return VIEW_ITEM_FOOTER;
        } else if (item instanceof MailListPCLItem) {
            return VIEW_ITEM_PCL_LIST;
        } else if (item instanceof MailListMailItem) {
            return VIEW_ITEM_MAIL;
        } else if (item instanceof MailListEmptyFolderItem) {
            return VIEW_ITEM_EMPTY_FOLDER;
        } else if (item instanceof MailListExpireDaysItem) {
            return VIEW_ITEM_EXPIRE_DAYS_HEADER;
        } else if (item instanceof MailListInboxAdItem) {
            String inboxAdItem = ((MailListInboxAdItem) item).getMailType();
            return StringUtils.areEqual(MessageType.EMAIL_NEWS.getText(), inboxAdItem)
                    ? VIEW_ITEM_NEWS : VIEW_ITEM_ADITION_INBOX_AD;
        } else if (item instanceof MailListGoogleInboxAdItem) {
            return VIEW_ITEM_GOOGLE_INBOX_AD;
        } else if (item instanceof MailListUpsellItem) {
            return VIEW_ITEM_UPSELL;
        } else if (item instanceof MailListGoogleInboxAdItemPlaceholder) {
            return VIEW_ITEM_GOOGLE_INBOX_AD_PLACEHOLDER;
        }
        throw new IllegalArgumentException("do not know type for position " + position);
    }

    @Override
    public void onViewRecycled(@NonNull MailListViewHolder holder) {
        // Lets the holder release whatever it acquired during bind before it is reused.
        holder.disposeResources();
    }

    @Override
    public int getItemCount() {
        return mailList.size();
    }

    /**
     * Example: an update with a PCL message that passes the type check, expiry days 30 in a folder
     * that gets no empty-folder header, and 2 mails builds [PCL, ExpireDays, mail, mail, Footer].
     * Returns whether the folder meta info changed.
     */
    public boolean updateMails(MailListAdapterUpdate newAdapterUpadate) {
        // Must run first, because shouldAddEmptyFolderHeader below reads the meta info it stores.
        boolean metaInfoHasChanged = updateMetaInfo(newAdapterUpadate);

        final List<MailListItem> newListItems = newAdapterUpadate.getNewListItems();
        numberOfMails = newListItems.size();
        // The extra 3 slots cover the PCL row, the header and the footer.
        final List<MailListItem> newMailList = new ArrayList<>(newListItems.size() + 3);
        PCLMessage pclMessage = newAdapterUpadate.getPclMessage();
        // only PCL messages of type 3 are shown inside the list
        if (pclMessage != null && pclMessage.getType() == 3) {
            newMailList.add(PCL_ITEM_POSITION, new MailListPCLItem(pclMessage));
        }
        // The choice depends only on folder type and expiry, not on whether the folder has mails,
        // so these folders get the header above existing mails too.
        if (shouldAddEmptyFolderHeader()) {
            newMailList.add(new MailListEmptyFolderItem());
        } else {
            if (newAdapterUpadate.getFolderUpdate().getFolderExpiryDays() > 0) {
                newMailList.add(new MailListExpireDaysItem());
            }
        }

        newMailList.addAll(newListItems);
        newMailList.add(new MailListFooterItem());

        // A folder change or an empty old list forces a full refresh instead of a diff.
        boolean shouldUpdateDiffUtil = !metaInfoHasChanged && !mailList.isEmpty()
                && !newMailList.isEmpty();

        Timber.d("MailList adapter got an update with %s items.", newMailList.size());

        if (shouldUpdateDiffUtil) {
            // The diff runs with move detection off, and the backing list is replaced before
            // dispatching so the notify calls see the new rows.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                    new MailListItemDiffUtilCallBack(mailList, newMailList), false);
            mailList.clear();
            mailList.addAll(newMailList);
            dispatchUpdates(diffResult);
            Timber.d("MailList adapter dispatched diffResults.");
        } else {
            Timber.d("MailList adapter notifies dataSet changed.");
            // Queued animations are keyed by old positions, which mean nothing after a full
            // refresh, so they are dropped.
            pendingContactBadgeAnimations.clear();
            mailList.clear();
            mailList.addAll(newMailList);
            notifyDataSetChanged();
        }
        return metaInfoHasChanged;
    }

    /**
     * On the first call the stored value is null, so equals returns false and the change is
     * reported.
     */
    private boolean updateMetaInfo(MailListAdapterUpdate newAdapterUpadate) {
        boolean metaInfoHasChanged = false;
        if (!newAdapterUpadate.getFolderUpdate().equals(this.currentFolderMetaInfo)) {
            this.currentFolderMetaInfo = newAdapterUpadate.getFolderUpdate();
            metaInfoHasChanged = true;
        }
        return metaInfoHasChanged;
    }

    /**
     * Trash and spam always get the header. The unknown folder type gets it only when its expiry
     * days are non-zero.
     */
    private boolean shouldAddEmptyFolderHeader() {
        final int folderType = currentFolderMetaInfo.getFolderType();
        // trash (3), spam (5), or unknown folder (6) with expiring mails
        return folderType == FolderTypes.FOLDER_TYPE_TRASH || folderType == FolderTypes.FOLDER_TYPE_SPAM
                || (folderType == FolderTypes.FOLDER_TYPE_UNKNOWN
                && currentFolderMetaInfo.getFolderExpiryDays() != 0);
    }

    /**
     * Linear scan that returns true when the list holds only headers, ads, PCL, upsell and the
     * footer.
     */
    public boolean isListEmptyOfMails() {
        for (int i = 0; i < mailList.size(); i++) {
            if (mailList.get(i) instanceof MailListMailItem) {
                return false;
            }
        }
        return true;
    }

    /**
     * Forwards each range that DiffUtil reports to the matching notify method, passing change
     * payloads through unchanged.
     */
    private void dispatchUpdates(DiffUtil.DiffResult diffResult) {
        diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                Timber.d("MailList adapter onInserted at %s total of %s", position, count);
                notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                Timber.d("MailList adapter onRemoved at %s total of %s", position, count);
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                Timber.d("MailList adapter onMoved from %s to %s", fromPosition, toPosition);
                notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                Timber.d("MailList adapter onChanged at %s total of %s", position, count);
                notifyItemRangeChanged(position, count, payload);
            }
        });
    }

    /**
     * Only the footer binding reads this flag, yet every row is rebound on a change.
     */
    public void setLoading(boolean loading) {
        if (this.isLoading != loading) {
            this.isLoading = loading;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, so outside edits skip the notify calls.
     */
    public List<MailListItem> getMailList() {
        return mailList;
    }

    /**
     * Stores the inverse of shouldRemove, so true means add. A second call for the same position
     * overwrites the first.
     */
    public void animateContactBadge(int position, boolean shouldRemove) {
        pendingContactBadgeAnimations.put(position, !shouldRemove);
    }

    /**
     * The entry is used only once. Example: animateContactBadge(4, false) stores 4 → true, the
     * next bind of 4 gets (true, true) and deletes the entry, and a later rebind gets (false,
     * false).
     */
    private ContactBadgeAnimationDetails createAnimationDetailsForPosition(int position) {
        int indexOfKey = pendingContactBadgeAnimations.indexOfKey(position);
        boolean hasKey = indexOfKey >= 0;
        boolean addOrRemoveBadge = false;
        if (hasKey) {
            addOrRemoveBadge = pendingContactBadgeAnimations.get(position);
            pendingContactBadgeAnimations.delete(position);
        }
        return new ContactBadgeAnimationDetails(hasKey, addOrRemoveBadge);
    }

    /**
     * Throws IndexOutOfBoundsException if called before any update, because the list is empty
     * then. Otherwise it returns null when index 0 holds no PCL item.
     */
    @Nullable
    public PCLMessage extractPclMessage() {
        MailListItem mailListItem = mailList.get(PCL_ITEM_POSITION);
        if (mailListItem instanceof MailListPCLItem) {
            return ((MailListPCLItem) mailListItem).getPclMessage();
        }
        return null;
    }


   /**
    * Read by mail holders through MailListAttachmentViewInterface to size their attachment views.
    */
   @Override
    public int getFixedContainerSize() {
        return fixedContainerSize;
    }
}
