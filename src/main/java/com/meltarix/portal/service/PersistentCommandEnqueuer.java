/*
 * Builds Android Intents for mail operations such as delete, mark unread, star, spam, move, empty
 * folder, save draft and refresh, then hands each Intent and its command code to
 * OperationEnqueuer. Each public method passes a lambda that writes its arguments as extras, and
 * one of three private enqueueCommand overloads runs that lambda as a task on rxCommandExecutor.
 * The account-id overload enqueues only if Preferences knows the account. The id-set overload
 * first turns the set into a long[]. The plain overload does neither.
 */
package com.meltarix.portal.service;

import android.content.Intent;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.helper.PrimitivesUtils;
import com.meltarix.portal.injection.ComponentProvider;

import dagger.Reusable;

import io.reactivex.internal.functions.Functions;

import java.util.Set;

import timber.log.Timber;

@Reusable
public class PersistentCommandEnqueuer {
    public static final long DEFAULT_VALUE = -123L;

    /**
     * Keys under which the public methods store their arguments as Intent extras; MESSAGES_IDS
     * always holds a long[], even when only one message is given.
     */
    public static final String MESSAGES_IDS = "MESSAGES_IDs";
    public static final String FOLDER_ID = "FOLDER_ID";
    public static final String TARGET_FOLDER_ID = "TARGET_FOLDER_ID";
    public static final String NEW_UNREAD_STATE = "NEW_UNREAD_STATE";
    public static final String NEW_STAR_STATE = "NEW_STAR_STATE";
    public static final String IS_SPAM = "IS_SPAM";
    public static final String COMMAND = "COMMAND";
    public static final String SKIP_MOVE_TO_TRASH = "SKIP_MOVE_TO_TRASH";
    public static final String MESSAGE_ID = "MESSAGE_ID";
    public static final String ACCOUNT_ID = "ACCOUNT_ID";
    public static final String ACCOUNT_UID = "ACCOUNT_UID";
    public static final String FOLDER_TYPE = "FOLDER_TYPE";
    public static final String FOLDER_NAME = "FOLDER_NAME";
    public static final String IS_REFRESH_REMOTE = "IS_REFRESH_REMOTE";

    /**
     * Command codes; each public method writes its code both into the COMMAND extra and as the
     * second argument of enqueueOperation, so the two always agree.
     */
    public static final int NO_COMMAND = -1;
    public static final int DELETE_MESSAGE = 3;
    public static final int SET_UNREAD = 4;
    public static final int TOGGLE_STAR = 6;
    public static final int SET_SPAM = 7;
    public static final int MOVE_MESSAGES = 8;
    public static final int DELETE_PENDING_HIDDEN = 38;
    public static final int EMPTY_FOLDER = 39;
    public static final int SAVE_DRAFTS = 26;
    public static final int PROCESS_PENDING_COMMANDS = 25;
    public static final int SET_FORWARDED = 31;
    public static final int SET_ANSWERED = 32;
    public static final int PUSH_REFRESH = 42;
    public static final int LIST_FOLDERS = 21;
    public static final int REFRESH_FOLDER = 80;

    /**
     * These fields stay package-visible because they are set by field injection in the
     * constructor; they are null until inject returns.
     */
    @SuppressWarnings("WeakerAccess")
    Preferences preferences;

    @SuppressWarnings("WeakerAccess")
    OperationEnqueuer operationEnqueuer;

    @SuppressWarnings("WeakerAccess")
    RxCommandExecutor rxCommandExecutor;

    private int lastCommandInfo = NO_COMMAND;

    /**
     * Injection runs here, so every enqueue method depends on the application component existing
     * before this class is constructed.
     */
    public PersistentCommandEnqueuer() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public boolean lastCommandEquals(int command) {
        return lastCommandInfo == command;
    }

    public void resetLastCommandInfo() {
        lastCommandInfo = NO_COMMAND;
    }

    /**
     * Defaults skipMoveToTrash to false.
     */
    public void deleteMessageById(long accountId, long messageId) {
        deleteMessageById(accountId, messageId, false);
    }

    /**
     * The single-message form stores the id as a plain long under MESSAGE_ID, while the set form
     * below stores a long[] under MESSAGES_IDS.
     */
    public void deleteMessageById(long accountId, long messageId, boolean skipMoveToTrash) {
        enqueueCommand(accountId, DELETE_MESSAGE, intent -> {
            intent.putExtra(COMMAND, DELETE_MESSAGE);
            intent.putExtra(MESSAGE_ID, messageId);
            intent.putExtra(SKIP_MOVE_TO_TRASH, skipMoveToTrash);
            return intent;
        });
    }

    /**
     * With no account id, this goes through the set overload, so no account lookup guards it.
     */
    public void deleteMessageById(Set<Long> messageIds) {
        enqueueCommand(messageIds, DELETE_MESSAGE, (intent, value) -> {
            intent.putExtra(COMMAND, DELETE_MESSAGE);
            intent.putExtra(MESSAGES_IDS, value);
            return intent;
        });
    }

    /**
     * Wraps the single id in a one-element array so it uses the same MESSAGES_IDS key as the set
     * overload.
     */
    public void toggleUnread(long accountId, long messageId, boolean newState) {
        enqueueCommand(accountId, SET_UNREAD, intent -> {
            intent.putExtra(COMMAND, SET_UNREAD);
            intent.putExtra(MESSAGES_IDS, new long[]{messageId});
            intent.putExtra(NEW_UNREAD_STATE, newState);
            return intent;
        });
    }

    public void toggleUnread(Set<Long> messageIds, boolean newState) {
        enqueueCommand(messageIds, SET_UNREAD, (intent, value) -> {
            intent.putExtra(COMMAND, SET_UNREAD);
            intent.putExtra(MESSAGES_IDS, value);
            intent.putExtra(NEW_UNREAD_STATE, newState);
            return intent;
        });
    }

    public void toggleStar(Set<Long> messageIds, boolean newStarState) {
        enqueueCommand(messageIds, TOGGLE_STAR, (intent, value) -> {
            intent.putExtra(COMMAND, TOGGLE_STAR);
            intent.putExtra(MESSAGES_IDS, value);
            intent.putExtra(NEW_STAR_STATE, newStarState);
            return intent;
        });
    }

    public void toggleStar(long accountId, long messageId, boolean newStarState) {
        enqueueCommand(accountId, TOGGLE_STAR, intent -> {
            intent.putExtra(COMMAND, TOGGLE_STAR);
            intent.putExtra(MESSAGES_IDS, new long[]{messageId});
            intent.putExtra(NEW_STAR_STATE, newStarState);
            return intent;
        });
    }

    public void setSpam(Set<Long> messageIds, boolean isSpam) {
        enqueueCommand(messageIds, SET_SPAM, (intent, value) -> {
            intent.putExtra(COMMAND, SET_SPAM);
            intent.putExtra(MESSAGES_IDS, value);
            intent.putExtra(IS_SPAM, isSpam);
            return intent;
        });
    }

    public void setSpam(long accountId, long messageId, boolean isSpam) {
        enqueueCommand(accountId, SET_SPAM, intent -> {
            intent.putExtra(COMMAND, SET_SPAM);
            intent.putExtra(MESSAGES_IDS, new long[]{messageId});
            intent.putExtra(IS_SPAM, isSpam);
            return intent;
        });
    }

    /**
     * A null or empty set, or the unified inbox as target, is logged and returned from before any
     * task is scheduled.
     */
    public void moveMessages(Set<Long> messageIds, long targetFolderId) {
        if (messageIds == null || messageIds.isEmpty() || targetFolderId == FolderTypes.UNIFIED_INBOX_FOLDER_ID) {
            Timber.w("move selected messages failed, incorrect parameters");
            return;
        }

        enqueueCommand(messageIds, MOVE_MESSAGES, (intent, value) -> {
            intent.putExtra(COMMAND, MOVE_MESSAGES);
            intent.putExtra(TARGET_FOLDER_ID, targetFolderId);
            intent.putExtra(MESSAGES_IDS, value);
            return intent;
        });
    }

    /**
     * The folder index is stored as an int under FOLDER_TYPE, next to the account id.
     */
    public void emptyFolder(long accountId, int folderIndex) {
        enqueueCommand(accountId, EMPTY_FOLDER, intent -> {
            intent.putExtra(COMMAND, EMPTY_FOLDER);
            intent.putExtra(ACCOUNT_ID, accountId);
            intent.putExtra(FOLDER_TYPE, folderIndex);
            return intent;
        });
    }


    /**
     * Uses the overload with no account check; account.getUuid() is called only when the task runs
     * on the executor, not at call time.
     */
    public void saveDraft(Account account, long messageId) {
        enqueueCommand(SAVE_DRAFTS, intent -> {
            intent.putExtra(COMMAND, SAVE_DRAFTS);
            intent.putExtra(ACCOUNT_UID, account.getUuid());
            intent.putExtra(MESSAGE_ID, messageId);
            return intent;
        });
    }

    /**
     * The uid is passed through unchecked, because the plain overload does no account lookup.
     */
    public void processPendingCommands(String accountUid) {
        enqueueCommand(PROCESS_PENDING_COMMANDS, intent -> {
            intent.putExtra(COMMAND, PROCESS_PENDING_COMMANDS);
            intent.putExtra(ACCOUNT_UID, accountUid);
            return intent;
        });
    }

    public void markMailAsAnswered(long accountId, long messageId) {
        enqueueCommand(accountId, SET_ANSWERED, intent -> {
            intent.putExtra(COMMAND, SET_ANSWERED);
            intent.putExtra(MESSAGE_ID, messageId);
            return intent;
        });
    }

    public void markMailAsForwarded(long accountId, long messageId) {
        enqueueCommand(accountId, SET_FORWARDED, intent -> {
            intent.putExtra(COMMAND, SET_FORWARDED);
            intent.putExtra(MESSAGE_ID, messageId);
            return intent;
        });
    }

    /**
     * Both ids go into the Intent, and the account must still exist in Preferences when the task
     * runs.
     */
    public void queueRefresh(long accountId, long folderId) {
        enqueueCommand(accountId, PUSH_REFRESH, intent -> {
            intent.putExtra(COMMAND, PUSH_REFRESH);
            intent.putExtra(ACCOUNT_ID, accountId);
            intent.putExtra(FOLDER_ID, folderId);
            return intent;
        });
    }

    public void listFolders(long accountId, boolean refreshRemote) {
        enqueueCommand(accountId, LIST_FOLDERS, intent -> {
            intent.putExtra(COMMAND, LIST_FOLDERS);
            intent.putExtra(ACCOUNT_ID, accountId);
            intent.putExtra(IS_REFRESH_REMOTE, refreshRemote);
            return intent;
        });
    }

    public void deletePendingHidden(long accountId, long folderId) {
        enqueueCommand(accountId, DELETE_PENDING_HIDDEN, intent -> {
            intent.putExtra(COMMAND, DELETE_PENDING_HIDDEN);
            intent.putExtra(FOLDER_ID, folderId);
            return intent;
        });
    }

    /**
     * enqueueCommand itself schedules on rxCommandExecutor, so this outer execute only moves the
     * scheduling step onto the executor as well.
     */
    public void refreshFolder(long accountId, long folderId) {
        rxCommandExecutor.execute(() ->
                enqueueCommand(accountId, REFRESH_FOLDER, intent -> {
                    intent.putExtra(COMMAND, REFRESH_FOLDER);
                    intent.putExtra(FOLDER_ID, folderId);
                    intent.putExtra(ACCOUNT_ID, accountId);
                    return intent;
                })
        );
    }

    /**
     * The account is looked up by uid on the executor; an unknown uid drops the refresh without a
     * log, and a known one is checked again by id inside enqueueCommand.
     */
    public void refreshFolder(String accountUid, final String folderName) {
        rxCommandExecutor.execute(() -> {
            Account account = preferences.getAccount(accountUid);
            if (account != null) {
                enqueueCommand(account.getId(), REFRESH_FOLDER, intent -> {
                    intent.putExtra(COMMAND, REFRESH_FOLDER);
                    intent.putExtra(FOLDER_NAME, folderName);
                    intent.putExtra(ACCOUNT_ID, account.getId());
                    return intent;
                });
            }
        });
    }

    /**
     * No account check and no error handler are given here; the listener's returned Intent, not
     * the blank one, is what gets enqueued.
     */
    private void enqueueCommand(final int command, final OnCommandIntentCreatedListener listener) {
        rxCommandExecutor.execute(
                () -> {
                    Intent intent = new Intent();
                    intent = listener.onCommandIntentCreated(intent);
                    operationEnqueuer.enqueueOperation(intent, command);
                }
        );
    }


    /**
     * The set is copied into a long[] only when the task runs, so changes made to it after this
     * call can still affect which ids are sent.
     */
    private void enqueueCommand(
            final Set<Long> ids,
            final int command,
            final OnCommandIntentCreatedWithIdsListener listener
    ) {
        rxCommandExecutor.execute(() -> {
                    final long[] primitiveArray = PrimitivesUtils.toPrimitiveArray(ids);
                    enqueueInNewQueue(command, listener, primitiveArray);
                }
        );
    }

    /**
     * Creates a fresh Intent for each call and enqueues whatever Intent the listener returns.
     */
    private void enqueueInNewQueue(
            int command,
            OnCommandIntentCreatedWithIdsListener listener,
            long[] primitiveArray) {
        Intent intent = new Intent();
        intent = listener.onCommandIntentCreatedWithIds(intent, primitiveArray);
        operationEnqueuer.enqueueOperation(intent, command);
    }

    /**
     * If Preferences has no account for accountId when the task runs, the command is dropped
     * silently.
     */
    private void enqueueCommand(
            final long accountId,
            final int command,
            final OnCommandIntentCreatedListener listener
    ) {
        // Passing an error consumer means a failure in the task is caught here; only
        // DELETE_PENDING_HIDDEN failures are logged, and those of every other command leave no
        // trace.
        rxCommandExecutor.execute(() -> {
                    if (preferences.getAccount(accountId) != null) {
                        Intent intent = new Intent();
                        intent = listener.onCommandIntentCreated(intent);
                        operationEnqueuer.enqueueOperation(intent, command);
                    }
                }, Functions.EMPTY_ACTION,
                throwable -> {
                    if (command == DELETE_PENDING_HIDDEN) {
                        Timber.e(throwable, "Deletion of hidden mails failed");
                    }
                }
        );
    }

    /**
     * Both listeners return an Intent, so an implementation may fill the given one or return a
     * replacement.
     */
    interface OnCommandIntentCreatedWithIdsListener {
        Intent onCommandIntentCreatedWithIds(Intent intent, long[] primitiveArray);
    }

    interface OnCommandIntentCreatedListener {
        Intent onCommandIntentCreated(Intent intent);
    }
}
