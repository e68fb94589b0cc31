/*
 * Builds and handles the contextual action bar menu that appears while mail list items are
 * selected. prepareMenu decides which items are shown by combining several inputs: the folder's
 * service type, the actions the provider supports for that type, account capabilities, search mode
 * and the current selection. It also tints the visible icons with one toolbar color.
 * onActionItemClicked and onSearchActionItemClicked map a clicked item id to one of several
 * outcomes: starting compose, queuing persistent commands, changing the selection, opening the
 * folder chooser, or recording a tracking event. All collaborators are injected fields filled by
 * the constructor, so a new instance is ready as soon as it is constructed.
 */
package com.meltarix.portal.ui.maillist.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;

import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.MailListAction;
import com.meltarix.portal.ui.maillist.MailListActionProvider;

import de.web.mobile.android.mail.R;

import java.util.List;

import javax.inject.Inject;

/**
 * Holds no per-selection state. Every method receives the selection, account and folder as
 * arguments, so one instance can serve repeated menu preparations and clicks.
 */
public class ActionModeMenuActions {

    /**
     * Used only by tintImage to resolve the color resource into a color value.
     */
    @Inject
    Context context;
    /**
     * Supplies the list of actions allowed for a folder service type. Most visibility decisions
     * below are gated on contains checks against that list.
     */
    @Inject
    MailListActionProvider mailListActionProvider;
    @Inject
    MailComposeStarter mailComposeStarter;
    @Inject
    MailModuleTracker trackerHelper;
    /**
     * Receives the read, star and spam changes for the selected ids. Delete and move are not
     * routed through it here.
     */
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    public ActionModeMenuActions() {
        // Injection must run before any other method, because every injected field is read without
        // a null check.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Prepare menu displayed by action mode (contextual action bar).
     * @param userActionPerformer action performer.
     * @param mailSelectorInterface selector interface.
     * @param accountNumber account number.
     * @param folderId folder id.
     * @param isSearch is search.
     * @param menu action mode menu.
     */
    public void prepareMenu(UserActionPerformer userActionPerformer, MailSelectorInterface mailSelectorInterface, long accountNumber,
            long folderId, boolean isSearch, Menu menu) {
        // The service type, not the folderType parameter of the click handlers, drives every
        // visibility rule in this method.
        long folderServiceType = FolderHelper.getFolderServiceType(folderId);
        // The supported actions are looked up for the same service type computed just above.
        List<MailListAction> actions = mailListActionProvider.getListOfSupportedActions(
                FolderHelper.getFolderServiceType(folderId));

        // service types 4 and 1 allow neither read toggling nor moving
        boolean isSpecialFolder = folderServiceType == FolderTypes.FOLDER_TYPE_OUTBOX
                || folderServiceType == FolderTypes.FOLDER_TYPE_DRAFTS;

        // Only visibility is set here. The title and icon of this item are chosen later by
        // prepareReadUnreadToggleMenuItem, even when the item ends up hidden.
        menu.findItem(R.id.toggle_read).setVisible(!isSpecialFolder && actions.contains(MailListAction.READ));

        // Move visibility also gates both spam items. For example, when isSearch is true, move,
        // mark as spam and mark as not spam are all hidden, whatever the folder.
        boolean moveVisible = !isSpecialFolder && !isSearch
                && userActionPerformer.isMoveCapable(accountNumber)
                && actions.contains(MailListAction.MOVE);

        setVisibilityAndTintIcon(menu, moveVisible, R.id.move, R.color.mail_list_menu_toolbar_color);

        // Spam versus non-spam folder decides which of the two spam items can appear.
        // setSpamVisibility and setNonSpamVisibility split on this flag.
        boolean isFolderSpam = folderServiceType == FolderTypes.FOLDER_TYPE_SPAM;

        //handle spam
        setSpamVisibility(userActionPerformer, accountNumber, menu, actions, moveVisible, isFolderSpam);

        //handle non spam
        setNonSpamVisibility(menu, folderServiceType, actions, moveVisible, isFolderSpam);

        // Zero or one selected mail both count as fewer than two here. Reply, reply all and
        // forward stay possible until a second mail is selected.
        boolean twoOrMoreMailsSelected = mailSelectorInterface.getSelectedCount() > 1;
        // Unlike most items, forward does not consult the supported actions list. Only the drafts
        // folder and a multiple selection hide it.
        boolean forwardVisible = folderServiceType != FolderTypes.FOLDER_TYPE_DRAFTS && !twoOrMoreMailsSelected;

        setVisibilityAndTintIcon(menu, forwardVisible,
                R.id.forward, R.color.mail_list_menu_toolbar_color);

        //handle reply possible
        setReplyPossibleVisibility(menu, folderServiceType, actions, isFolderSpam, twoOrMoreMailsSelected);

        // Delete is tinted but its visibility is never changed here, so it keeps whatever
        // visibility the menu resource gives it.
        tintImage(menu.findItem(R.id.delete), R.color.mail_list_menu_toolbar_color);

        prepareReadUnreadToggleMenuItem(mailSelectorInterface, menu, R.color.mail_list_menu_toolbar_color);

        // The star item's title is only prepared when starring is supported. Otherwise the item is
        // hidden and its title is left as it was.
        if (actions.contains(MailListAction.STAR)) {
            prepareStarMenuItem(mailSelectorInterface, menu);
        } else {
            menu.findItem(R.id.toggle_star).setVisible(false);
        }

        // Select all and deselect all depend on opposite selection states. For example, with 3 of
        // 10 mails selected, both are visible. With 10 of 10 selected, only deselect all is
        // visible.
        boolean selectAllVisible = !mailSelectorInterface.allSelected() && actions.contains(MailListAction.SELECT_ALL);
        menu.findItem(R.id.select_all).setVisible(selectAllVisible);
        menu.findItem(R.id.deselect_all).setVisible(
                !mailSelectorInterface.noneSelected() && actions.contains(MailListAction.SELECT_ALL));
    }

    private void setReplyPossibleVisibility(Menu menu, long folderServiceType, List<MailListAction> actions,
                                            boolean isFolderSpam, boolean twoOrMoreMailsSelected) {
        // Reply and reply all share one flag. They are hidden together for multiple selections,
        // for spam and drafts folders, and when REPLY is not supported.
        boolean replyPossibleVisible = !twoOrMoreMailsSelected && !isFolderSpam
                && folderServiceType != FolderTypes.FOLDER_TYPE_DRAFTS &&
                actions.contains(MailListAction.REPLY);

        setVisibilityAndTintIcon(menu, replyPossibleVisible,
                R.id.reply, R.color.mail_list_menu_toolbar_color);
        setVisibilityAndTintIcon(menu, replyPossibleVisible,
                R.id.reply_all, R.color.mail_list_menu_toolbar_color);
    }

    private void setNonSpamVisibility(Menu menu, long folderServiceType, List<MailListAction> actions,
                                      boolean moveVisible, boolean isFolderSpam) {
        // Not-spam appears in the spam folder or a folder of unknown service type, provided move
        // is visible and SPAM is supported. In an unknown-type folder, mark as spam can be visible
        // at the same time, because setSpamVisibility only excludes the spam folder.
        setVisibilityAndTintIcon(menu, moveVisible && (isFolderSpam || folderServiceType == FolderTypes.FOLDER_TYPE_UNKNOWN) &&
                actions.contains(MailListAction.SPAM), R.id.mark_as_not_spam, R.color.mail_list_menu_toolbar_color);
    }

    private void setSpamVisibility(UserActionPerformer userActionPerformer, long accountNumber, Menu menu,
                                   List<MailListAction> actions, boolean moveVisible, boolean isFolderSpam) {
        // Mark as spam also requires the account to have a spam folder available, which mark as
        // not spam does not check.
        boolean spamVisible = moveVisible && !isFolderSpam &&
                userActionPerformer.isSpamFolderAvailable(accountNumber)
                && actions.contains(MailListAction.SPAM);
        menu.findItem(R.id.mark_as_spam).setVisible(spamVisible);
    }

    /**
     * Every id passed here must exist in the menu and carry an icon. The found item is tinted and
     * shown or hidden without any null check.
     */
    private void setVisibilityAndTintIcon(Menu menu, boolean visible, int id, int colorRes) {
        MenuItem forwardMenuItem = menu.findItem(id);
        tintImage(forwardMenuItem, colorRes);
        forwardMenuItem.setVisible(visible);
    }

    private void prepareReadUnreadToggleMenuItem(MailSelectorInterface mailSelectorInterface, Menu menu, int colorRes) {
        // The title and icon flip on whether the selection is unread. onActionItemClicked passes
        // the same negated value to toggleUnread, so a click does what the shown title says.
        boolean shouldMarkAsUnread = !mailSelectorInterface.isSelectionUnread();

        MenuItem toggleReadItem = menu.findItem(R.id.toggle_read);

        // When the selection is not unread, the item offers mark unread with the unread icon.
        // Otherwise it offers mark read with the read icon.
        toggleReadItem.setTitle(shouldMarkAsUnread ? R.string.message_list_mark_unread_action
                                            : R.string.message_list_mark_read_action);

        toggleReadItem.setIcon(shouldMarkAsUnread ? R.drawable.ic_action_unread_vector
                                            : R.drawable.ic_action_read_vector);
        // The icon is tinted after setIcon because tintImage works on the item's current icon.
        // Tinting first would be overwritten by the new, untinted drawable.
        tintImage(toggleReadItem, colorRes);
    }

    private void prepareStarMenuItem(MailSelectorInterface mailSelectorInterface, Menu menu) {
        // Mirrors the read toggle: the title offers starring unless the selection is already
        // starred, matching the value later sent to toggleStar. No icon is set or tinted for this
        // item.
        boolean shouldMarkAsStared = !mailSelectorInterface.isSelectionStarred();
        MenuItem item = menu.findItem(R.id.toggle_star);
        item.setTitle(shouldMarkAsStared ? R.string.mark_as_starred
                                            : R.string.mark_as_not_starred);
    }

    private void tintImage(MenuItem mailItem, int colorRes) {
        // mutate gives the wrapped drawable its own state. The tint then stays on this menu item
        // instead of changing other users of the same drawable resource.
        Drawable drawable = DrawableCompat.wrap(mailItem.getIcon()).mutate();
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        mailItem.setIcon(drawable);
    }

    /**
     * Handles a click on an action mode menu item.
     *
     * @param activity The Activity object that is displaying the menu.
     * @param mailListFragment The Fragment that is embedded in the activity.
     * @param mailSelectorInterface The class responsible to handle the selection of mail list items.
     * @param mailListActionMode The action mode in use.
     * @param accountNumber The account number that is represented by this view.
     * @param folderId The folder id that this view is about to represent.
     * @param folderType The folder type.
     * @param targetMenuItem The menu item that the user selected for further processing.
     * @return return true if the event was handled by this object.
     */
    public boolean onActionItemClicked(final FragmentActivity activity, MailListFragment mailListFragment,
                                MailSelectorInterface mailSelectorInterface, MailListActionMode mailListActionMode,
                                long accountNumber, long folderId, int folderType, MenuItem targetMenuItem) {
        final int itemId = targetMenuItem.getItemId();
        // Each handled id returns true. Some cases end the action mode and others leave it open,
        // as noted per case.
        switch (itemId) {
            case R.id.move:
                // Only the folder chooser is opened here. The move itself happens outside this
                // method, and the action mode stays open.
                ChooseFolderDialogFragment.newInstance(accountNumber, folderId)
                        .show(mailListFragment.getChildFragmentManager(), "ChooseFolderDialogFragment");
                // Every tracking call in this method labels the event with the folder type and
                // account, rather than the service type used in prepareMenu.
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_MOVE,
                        "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountNumber));
                return true;
            case R.id.forward:
                // Forward, reply and reply all act only with exactly one selected mail. For
                // example, with 2 selected, no compose screen starts and no event is tracked, but
                // the selection is still cleared and the action mode closed.
                if (mailSelectorInterface.getSelectedCount() == 1) {
                    // With a count of one, the first id from the iterator is the only selected id.
                    final long messageId = mailSelectorInterface.getSelectedIds().iterator().next();
                    mailComposeStarter.startForwardMessage(activity, messageId);
                    trackerHelper.callTracker(MailTrackerSections.MAILLIST_FORWARD,
                            "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountNumber));
                }
                // The selection is cleared before the action mode is closed, and this happens
                // whether or not compose was started.
                mailSelectorInterface.setAllSelected(false);
                mailListActionMode.closeActionModeIfOpen(true);
                return true;
            case R.id.reply:
                if (mailSelectorInterface.getSelectedCount() == 1) {
                    final long messageId = mailSelectorInterface.getSelectedIds().iterator().next();
                    mailComposeStarter.startReplyMessage(activity, messageId);
                    trackerHelper.callTracker(MailTrackerSections.MAILLIST_REPLY,
                            "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountNumber));
                }
                mailSelectorInterface.setAllSelected(false);
                mailListActionMode.closeActionModeIfOpen(true);
                return true;
            case R.id.reply_all:
                if (mailSelectorInterface.getSelectedCount() == 1) {
                    final long messageId = mailSelectorInterface.getSelectedIds().iterator().next();
                    mailComposeStarter.startReplyAllMessage(activity, messageId);
                    trackerHelper.callTracker(MailTrackerSections.MAILLIST_REPLY_ALL,
                            "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountNumber));
                }
                mailSelectorInterface.setAllSelected(false);
                mailListActionMode.closeActionModeIfOpen(true);
                return true;
            case R.id.delete:
                // Deletion is delegated to the selector. This case neither clears the selection
                // nor closes the action mode itself.
                mailSelectorInterface.deleteSelected();
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_DELETE,
                        "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountNumber));
                return true;
            case R.id.toggle_read: {
                // Passing the negation of isSelectionUnread matches the label chosen in
                // prepareReadUnreadToggleMenuItem. The action mode stays open afterwards.
                persistentCommandEnqueuer.toggleUnread(
                        mailSelectorInterface.getSelectedIds(), (!mailSelectorInterface.isSelectionUnread()));
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_TOGGLE_READ,
                        "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountNumber));
                return true;
            }
            case R.id.toggle_star: {
                // Same negation rule as the read toggle, using the starred state that
                // prepareStarMenuItem used for the title.
                persistentCommandEnqueuer.toggleStar(
                        mailSelectorInterface.getSelectedIds(), (!mailSelectorInterface.isSelectionStarred()));
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_TOGGLE_STAR,
                        "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountNumber));
                return true;
            }
            case R.id.select_all: {
                // After selecting everything, the action mode is refreshed rather than closed,
                // because a selection remains. Select all is hidden once allSelected holds.
                mailSelectorInterface.setAllSelected(true);
                mailListActionMode.refreshActionMode();
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_SELECT_ALL,
                        "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountNumber));
                return true;
            }
            case R.id.deselect_all: {
                // Deselecting everything leaves nothing to act on, so the action mode is closed,
                // as after a single-mail compose action.
                mailSelectorInterface.setAllSelected(false);
                mailListActionMode.closeActionModeIfOpen(true);
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_DESELECT_ALL,
                        "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountNumber));
                return true;
            }
            case R.id.mark_as_spam: {
                persistentCommandEnqueuer.setSpam(mailSelectorInterface.getSelectedIds(), true);
                // The toast's plural form is picked from the selected count read at this point. No
                // format arguments are passed, so the plural string is used as it stands.
                Toast.makeText(activity, activity.getResources().getQuantityString(
                                R.plurals.messages_moved_toast,
                                mailSelectorInterface.getSelectedCount()), Toast.LENGTH_LONG).show();

                trackerHelper.callTracker(MailTrackerSections.MAILLIST_MARK_AS_SPAM,
                        "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountNumber));
                return true;
            }
            case R.id.mark_as_not_spam: {
                persistentCommandEnqueuer.setSpam(mailSelectorInterface.getSelectedIds(), false);
                Toast.makeText(activity, activity.getResources().getQuantityString(
                                R.plurals.messages_moved_toast,
                                mailSelectorInterface.getSelectedCount()), Toast.LENGTH_LONG).show();

                trackerHelper.callTracker(MailTrackerSections.MAILLIST_MARK_AS_NOT_SPAM,
                        "foldername=" + trackerHelper.folderTypeToPixelLabel(folderType, accountNumber));
                return true;
            }
            default:
                // Returning false leaves an unknown item id to other handlers.
                return false;
        }
    }

    /**
     * Handles a click on an action mode menu item while searching.
     *
     * @param activity the Activity object that is displaying the menu.
     * @param mailSelectorInterface The class responsible to handle the selection of mail list items.
     * @param mailListActionMode The action mode in use.
     * @param targetMenuItem The menu item that the user selected for further processing.
     * @return return true if the event was handled by this object.
     */
    public boolean onSearchActionItemClicked(final FragmentActivity activity,
                                      MailSelectorInterface mailSelectorInterface, MailListActionMode mailListActionMode,
                                      MenuItem targetMenuItem) {
        // The search variant has no move case, so a move click falls to the default and returns
        // false. Every event is tracked with the fixed label search instead of a folder label.
        final int itemId = targetMenuItem.getItemId();
        switch (itemId) {
            case R.id.forward:
                // As in the folder handler, compose starts only for exactly one selected mail. The
                // selection is then cleared and the action mode closed in every case.
                if (mailSelectorInterface.getSelectedCount() == 1) {
                    final long messageId = mailSelectorInterface.getSelectedIds().iterator().next();
                    mailComposeStarter.startForwardMessage(activity, messageId);
                    trackerHelper.callTracker(MailTrackerSections.MAILLIST_FORWARD, "foldername=search");
                }
                mailSelectorInterface.setAllSelected(false);
                mailListActionMode.closeActionModeIfOpen(true);
                return true;
            case R.id.reply:
                if (mailSelectorInterface.getSelectedCount() == 1) {
                    final long messageId = mailSelectorInterface.getSelectedIds().iterator().next();
                    mailComposeStarter.startReplyMessage(activity, messageId);
                    trackerHelper.callTracker(MailTrackerSections.MAILLIST_REPLY, "foldername=search");
                }
                mailSelectorInterface.setAllSelected(false);
                mailListActionMode.closeActionModeIfOpen(true);
                return true;
            case R.id.reply_all:
                if (mailSelectorInterface.getSelectedCount() == 1) {
                    final long messageId = mailSelectorInterface.getSelectedIds().iterator().next();
                    mailComposeStarter.startReplyAllMessage(activity, messageId);
                    trackerHelper.callTracker(MailTrackerSections.MAILLIST_REPLY_ALL, "foldername=search");
                }
                mailSelectorInterface.setAllSelected(false);
                mailListActionMode.closeActionModeIfOpen(true);
                return true;
            case R.id.delete:
                // Delete again leaves the selection and the action mode to the selector.
                mailSelectorInterface.deleteSelected();
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_DELETE, "foldername=search");
                return true;
            case R.id.toggle_read: {
                // The negated unread state is passed, as in the folder handler, so the result
                // matches the title prepared for the item.
                persistentCommandEnqueuer.toggleUnread(
                        mailSelectorInterface.getSelectedIds(), (!mailSelectorInterface.isSelectionUnread()));
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_TOGGLE_READ, "foldername=search");
                return true;
            }
            case R.id.toggle_star: {
                persistentCommandEnqueuer.toggleStar(
                        mailSelectorInterface.getSelectedIds(), (!mailSelectorInterface.isSelectionStarred()));
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_TOGGLE_STAR, "foldername=search");
                return true;
            }
            case R.id.select_all: {
                // Refreshing instead of closing keeps the action mode open, so the selection can
                // still be acted on.
                mailSelectorInterface.setAllSelected(true);
                mailListActionMode.refreshActionMode();
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_SELECT_ALL, "foldername=search");
                return true;
            }
            case R.id.deselect_all: {
                mailSelectorInterface.setAllSelected(false);
                mailListActionMode.closeActionModeIfOpen(true);
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_DESELECT_ALL, "foldername=search");
                return true;
            }
            case R.id.mark_as_spam: {
                // Unlike the folder handler, the spam and not-spam cases here show no toast. They
                // only queue the change and track it.
                persistentCommandEnqueuer.setSpam(mailSelectorInterface.getSelectedIds(), true);
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_MARK_AS_SPAM, "foldername=search");
                return true;
            }
            case R.id.mark_as_not_spam: {
                persistentCommandEnqueuer.setSpam(mailSelectorInterface.getSelectedIds(), false);
                trackerHelper.callTracker(MailTrackerSections.MAILLIST_MARK_AS_NOT_SPAM, "foldername=search");
                return true;
            }
            default:
                // Unhandled ids, including move, return false so the caller can try other
                // handling.
                return false;
        }
    }
}
