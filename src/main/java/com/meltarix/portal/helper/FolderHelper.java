/*
 * Maps a folder's local name, server type string or database id to a folder type constant. From a
 * type it derives display names, icons, ad placements, unread-count rules and default positions.
 * It also builds and edits sorting paths: strings in which each character's numeric value is a
 * position at one depth level, so /9/3/1 means position 1 under 3 under 9. Lookups by id go
 * through the application component's folder provider client. All members are static and the
 * constructor is private.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.AdPlacementLocation;
import com.meltarix.portal.android.lib.util.DeviceUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.core.restmail.SpamSetting;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.responses.RestFolderResponse;

import de.web.mobile.android.mail.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class FolderHelper {

    public static final String PATH_SEPARATOR = "/";

    public static final String NEWSLETTER_FOLDER_NAME = "Newsletter";
    public static final String ORDERS_FOLDER_NAME = "Orders";
    public static final String SOCIAL_MEDIA_FOLDER_NAME = "SocialNetworks";
    public static final String GENERAL_FOLDER_NAME = "General";
    public static final String CONVERSATIONS_FOLDER_NAME = "Conversations";
    public static final String FAVORITES_FOLDER_NAME = "Favorites";

    /**
     * shouldShowUnreadCount tests membership in this list. Sent, drafts, trash, outbox, archive
     * and orders are absent, so they show no unread count.
     */
    private static final List<Integer> foldersWithUnreadCount = Arrays.asList(
            FolderTypes.FOLDER_TYPE_INBOX, FolderTypes.FOLDER_TYPE_FAVORITES, FolderTypes.FOLDER_TYPE_NEWSLETTER,
            FolderTypes.FOLDER_TYPE_DEFAULT, FolderTypes.FOLDER_TYPE_SPAM, FolderTypes.FOLDER_TYPE_UNKNOWN,
            FolderTypes.FOLDER_TYPE_GENERAL, FolderTypes.FOLDER_TYPE_CONVERSATIONS, FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA);

    /**
     * This value represents how many subfolder levels should be shown in the navigation drawer
     * All levels beyond this value will be shifted to the lowest level
     */
    private static final int SUBFOLDER_LEVEL_DISPLAY_LIMIT = 3;
    /**
     * Margin for one level deeper subfolder
     */
    private static final int SUBFOLDER_MARGIN = 24;
    public static final int DEFAULT_VISIBLE_LIMIT = 25;

    // folder type -> default position
    private static final HashMap<Integer, Integer> defaultFolderPositions = new HashMap<Integer, Integer>() {{
        // These values become the first character of a top-level sorting path, so favorites comes
        // before inbox, and user-created folders build on position 9.
        put(FolderTypes.FOLDER_TYPE_FAVORITES, 0);
        put(FolderTypes.FOLDER_TYPE_INBOX, 1);
        put(FolderTypes.FOLDER_TYPE_UNKNOWN, 2);
        put(FolderTypes.FOLDER_TYPE_TRASH, 3);
        put(FolderTypes.FOLDER_TYPE_SPAM, 4);
        put(FolderTypes.FOLDER_TYPE_SENT, 5);
        put(FolderTypes.FOLDER_TYPE_DRAFTS, 6);
        put(FolderTypes.FOLDER_TYPE_OUTBOX, 7);
        put(FolderTypes.FOLDER_TYPE_ARCHIVE, 8);
        put(FolderTypes.FOLDER_TYPE_DEFAULT, 9);
        // The category types map to -1. When getDefaultSortingPath casts this to char, it becomes
        // 0xFFFF, the largest char value.
        put(FolderTypes.FOLDER_TYPE_NEWSLETTER, -1);
        put(FolderTypes.FOLDER_TYPE_ORDERS, -1);
        put(FolderTypes.FOLDER_TYPE_GENERAL, -1);
        put(FolderTypes.FOLDER_TYPE_CONVERSATIONS, -1);
        put(FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA, -1);
    }};

    private FolderHelper() {
    }

    /**
     * Only types present in defaultFolderPositions are accepted. Any other type throws
     * IllegalArgumentException instead of getting a fallback position.
     */
    public static int getDefaultPositionByFolderType(final int folderType) {
        if (defaultFolderPositions.containsKey(folderType)) {
            return defaultFolderPositions.get(folderType);
        }
        throw new IllegalArgumentException("Unexpected folder Type: " + folderType);
    }

    /**
     * A position in this array is the index getFolderIconRes accepts. The 15 entries cover indices
     * 0 through 14, and several share the generic selector.
     */
    private static final int[] folderIconsValues = {R.drawable.selector_folder_icon_inbox,//INBOX
            R.drawable.selector_folder_icon_drafts,   //DRAFTS
            R.drawable.selector_folder_icon_sent,     //SENT
            R.drawable.selector_folder_icon_trash,   //TRASH
            R.drawable.selector_folder_icon_outbox,   //OUTBOX
            R.drawable.selector_folder_icon_spam,    //SPAM
            R.drawable.selector_folder_icon_unknown, //UNKNOWN
            R.drawable.selector_folder_icon_generic,  //USER
            R.drawable.selector_folder_icon_generic, //ARCHIVE
            R.drawable.selector_folder_icon_favorites, // FAVORITES
            R.drawable.ic_mail_navigationdrawer_category_newsletter, // NEWSLETTER
            R.drawable.selector_folder_icon_generic, // type 11
            R.drawable.ic_mail_navigationdrawer_category_general, // GENERAL
            R.drawable.ic_mail_navigationdrawer_category_conversations, //CONVERSATIONS
            R.drawable.ic_mail_navigationdrawer_category_social //SOCIAL_MEDIA
    };

    public static int getFolderIconRes(final int indexPosition) {
        // Indices outside 0 to 14 throw instead of returning a default icon.
        if (indexPosition >= folderIconsValues.length || indexPosition < 0) {
            throw new IllegalArgumentException("only enumerated folder types can be requested");
        } else {
            return folderIconsValues[indexPosition];
        }
    }

    public static int getFolderType(final String folderName, Account account) {
        // The checks run in this order and the first match wins, so a name set for two roles
        // resolves to the earlier one. All comparisons here are case-sensitive.
        if (folderName.equals(account.getInboxFolderName())) {
            return FolderTypes.FOLDER_TYPE_INBOX;
        } else if (folderName.equals(account.getDraftsFolderName())) {
            return FolderTypes.FOLDER_TYPE_DRAFTS;
        } else if (folderName.equals(account.getSentFolderName())) {
            return FolderTypes.FOLDER_TYPE_SENT;
        } else if (folderName.equals(account.getTrashFolderName())) {
            return FolderTypes.FOLDER_TYPE_TRASH;
        } else if (folderName.equals(account.getOutboxFolderName())) {
            return FolderTypes.FOLDER_TYPE_OUTBOX;
        } else if (folderName.equals(account.getSpamFolderName())) {
            return FolderTypes.FOLDER_TYPE_SPAM;
        } else if (folderName.equals("Unbekannt")) {
            return FolderTypes.FOLDER_TYPE_UNKNOWN;
        } else if (folderName.equals(account.getArchiveFolderName())) {
            return FolderTypes.FOLDER_TYPE_ARCHIVE;
        }
        // Any name that matches no role falls back to the default type.
        return FolderTypes.FOLDER_TYPE_DEFAULT;
    }

    public static int getFolderServiceType(final long folderId) {
        // The unified inbox id is answered before any database lookup.
        if (folderId == FolderTypes.UNIFIED_INBOX_FOLDER_ID) {
            return FolderTypes.FOLDER_TYPE_UNIFIED_INBOX;
        }
        MailFolder folder = ComponentProvider.getApplicationComponent().getFolderProviderClient().getMailFolder(folderId);
        // An id with no folder row gives null, which the overload below turns into the default
        // type.
        return getFolderServiceType(folder);
    }


    public static int getFolderServiceType(MailFolder folder) {
        int retValue = FolderTypes.FOLDER_TYPE_DEFAULT;
        if (null != folder) {
            retValue = folder.getType();
        }
        return retValue;
    }

    public static String getFolderName(long folderId) {
        // An unknown id logs an error and yields an empty string rather than null.
        MailFolder mailFolder = ComponentProvider.getApplicationComponent().getFolderProviderClient().getMailFolder(folderId);
        String folderName;
        if (null != mailFolder) {
            folderName = mailFolder.getName();
        } else {
            folderName = "";
            Timber.e("folder not found!");
        }
        return folderName;
    }

    public static String formatFolderNameForActionBar(final String folderName) {
        // The reluctant pattern consumes each leading segment up to its slash, so every ancestor
        // becomes ../ and only the last segment remains, e.g. Work/Projects/Q1 becomes ../../Q1.
        return folderName.replaceAll(".+?/", "../");
    }

    public static String getDisplayableFolderName(String localFolderName, final Account account, Context context) {
        String displayableFolderName;
        // Only the inbox comparison ignores case; the other roles must match exactly. The checks
        // run in this order and the first match wins.
        if (localFolderName.equalsIgnoreCase(account.getInboxFolderName())) {
            //noinspection ConstantConditions
            displayableFolderName = context.getString(R.string.special_mailbox_name_inbox);
        } else if (localFolderName.equals(account.getOutboxFolderName())) {
            //noinspection ConstantConditions
            displayableFolderName = context.getString(R.string.special_mailbox_name_outbox_fmt);
        } else if (localFolderName.equals(account.getDraftsFolderName())) {
            //noinspection ConstantConditions
            displayableFolderName = context.getString(R.string.special_mailbox_name_drafts_fmt);
        } else if (localFolderName.equals(account.getTrashFolderName())) {
            //noinspection ConstantConditions
            displayableFolderName = context.getString(R.string.special_mailbox_name_trash_fmt);
        } else if (localFolderName.equals(account.getSentFolderName())) {
            //noinspection ConstantConditions
            displayableFolderName = context.getString(R.string.special_mailbox_name_sent_fmt);
        } else if (localFolderName.equals(account.getArchiveFolderName())) {
            //noinspection ConstantConditions
            displayableFolderName = context.getString(R.string.special_mailbox_name_archive_fmt);
        } else if (localFolderName.equals(account.getSpamFolderName())) {
            //noinspection ConstantConditions
            displayableFolderName = context.getString(R.string.special_mailbox_name_spam_fmt);
        } else if (localFolderName.equals(FAVORITES_FOLDER_NAME)) {
            // Favorites is matched against the fixed FAVORITES_FOLDER_NAME constant rather than an
            // account setting.
            displayableFolderName = context.getString(R.string.special_mailbox_name_favorite_fmt);
        } else {
            // Any other name shows only its last path segment, e.g. Work/Projects shows Projects.
            // A name without a slash is shown whole.
            final String[] split = localFolderName.split(PATH_SEPARATOR);
            displayableFolderName = split[split.length - 1];
        }
        return displayableFolderName;
    }

    public static String getDisplayableFolderNameByType(final RestFolderResponse folder, final Account account, final Context context) {
        // The server's folder name is the default and is kept for any type string not listed
        // below, such as a user folder.
        String displayName = folder.getAttribute().getFolderName();

        // The switch matches the server strings exactly, including case, and includes the server's
        // ARCHIV spelling and SPAM_UNKNOWN.
        switch (folder.getAttribute().getFolderType()) {
            case "INBOX":
                displayName = getDisplayableInboxFolderName(context, account);
                break;
            case "DRAFTS":
                displayName = context.getString(R.string.special_mailbox_name_drafts_fmt);
                break;
            case "SENT":
                displayName = context.getString(R.string.special_mailbox_name_sent_fmt);
                break;
            case "TRASH":
                displayName = context.getString(R.string.special_mailbox_name_trash_fmt);
                break;
            case "SPAM":
                displayName = context.getString(R.string.special_mailbox_name_spam_fmt);
                break;
            case "OUTBOX":
                displayName = context.getString(R.string.special_mailbox_name_outbox_fmt);
                break;
            case "ARCHIV":
                displayName = context.getString(R.string.special_mailbox_name_archive_fmt);
                break;
            case "SPAM_UNKNOWN":
                displayName = context.getString(R.string.special_mailbox_name_unknown_webde);
                break;
            default:
                //do Nothing since the folder name as displayName is already assigned.
                break;
        }
        return displayName;
    }

    private static String getDisplayableInboxFolderName(final Context context, final Account account) {
        // The alternative inbox label is used only when the account flag is set and the spam
        // setting is in three-way mode. If either condition is false, the plain inbox label is
        // used.
        if (account.isWEBDE() && account.getSpamSettingMode() == SpamSetting.SpamMode.THREE_WAY) {
            return context.getString(R.string.special_mailbox_name_inbox_webde);
        } else {
            return context.getString(R.string.special_mailbox_name_inbox);
        }
    }

    public static AdPlacementLocation getAdPlacementForFolder(final int folderType) {
        AdPlacementLocation location;
        // Types without a dedicated placement, such as archive, unknown, orders and default, all
        // fall through to the user-generated folder placement.
        if (folderType == FolderTypes.FOLDER_TYPE_INBOX) {
            location = AdPlacementLocation.MAILLIST_INBOX_FOLDER;
        } else if (folderType == FolderTypes.FOLDER_TYPE_OUTBOX) {
            location = AdPlacementLocation.MAILLIST_OUTBOX_FOLDER;
        } else if (folderType == FolderTypes.FOLDER_TYPE_DRAFTS) {
            location = AdPlacementLocation.MAILLIST_DRAFTS_FOLDER;
        } else if (folderType == FolderTypes.FOLDER_TYPE_TRASH) {
            location = AdPlacementLocation.MAILLIST_TRASH_FOLDER;
        } else if (folderType == FolderTypes.FOLDER_TYPE_SENT) {
            location = AdPlacementLocation.MAILLIST_SENT_FOLDER;
        } else if (folderType == FolderTypes.FOLDER_TYPE_SPAM) {
            location = AdPlacementLocation.MAILLIST_SPAM_FOLDER;
        } else if (folderType == FolderTypes.FOLDER_TYPE_FAVORITES) {
            location = AdPlacementLocation.MAILLIST_FAVORITES_FOLDER;
        } else if (folderType == FolderTypes.FOLDER_TYPE_NEWSLETTER) {
            location = AdPlacementLocation.MAILLIST_NEWSLETTER_FOLDER;
        } else if (folderType == FolderTypes.FOLDER_TYPE_GENERAL) {
            location = AdPlacementLocation.MAILLIST_GENERAL_FOLDER;
        } else if (folderType == FolderTypes.FOLDER_TYPE_CONVERSATIONS) {
            location = AdPlacementLocation.MAILLIST_CONVERSATIONS_FOLDER;
        } else if (folderType == FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA) {
            location = AdPlacementLocation.MAILLIST_SOCIAL_MEDIA_FOLDER;
        } else {
            location = AdPlacementLocation.MAILLIST_USER_GENERATED_FOLDER;
        }
        return location;
    }


    /**
     * Set the layout parameters of the given view in order to add a margin depending on the nested level.
     * Layout must be {@link LinearLayout}
     *
     * @param context Application context
     * @param view    The view to apply the margin to
     * @param depth   the current depth level
     */
    public static void setSubFolderMargin(@NonNull final Context context, @NonNull final View view, final int depth) {
        // Depths beyond SUBFOLDER_LEVEL_DISPLAY_LIMIT are clamped. Depth 5 therefore gets the same
        // left margin as depth 3: three times 24 dp, converted to pixels.
        int realLevel = depth;
        if (depth > SUBFOLDER_LEVEL_DISPLAY_LIMIT) {
            realLevel = SUBFOLDER_LEVEL_DISPLAY_LIMIT;
        }
        // The cast throws ClassCastException unless the view's current layout params are
        // LinearLayout params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(DeviceUtils.dpToPx(context, SUBFOLDER_MARGIN) * realLevel, 0, 0, 0);
        view.setLayoutParams(layoutParams);
    }

    public static String getSortingPath(final long rootFolderId, final String parentPath) {
        String lastSubfolderPath = null;
        Cursor cursor = null;
        try {
            // The new path continues from the last row the cursor returns for the root's direct
            // subfolders: that row's path has its final character incremented, e.g. /9/4 gives
            // /9/5.
            cursor = ComponentProvider.getApplicationComponent().getFolderProviderClient().getDirectSubfolders(rootFolderId);
            if (cursor != null && cursor.moveToLast()) {
                lastSubfolderPath = cursor.getString(cursor.getColumnIndex("sorting_path"));
                lastSubfolderPath = incrementSortingPath(lastSubfolderPath);
            }
            // With no subfolder row, a top-level folder starts at the default-folder position 9
            // with no increment. A nested folder appends a zero character to the parent, e.g.
            // parent /9/4 gives /9/4/0.
            if (lastSubfolderPath == null) {
                if (TextUtils.isEmpty(parentPath)) {
                    lastSubfolderPath = Character.toString((char) FolderHelper.getDefaultPositionByFolderType(FolderTypes.FOLDER_TYPE_DEFAULT));
                } else {
                    lastSubfolderPath = parentPath + '\0';
                }
            }
            return lastSubfolderPath;
        } finally {
            // Closed in finally so the cursor is released even if reading the column throws.
            Io.closeQuietly(cursor);
        }
    }

    /**
     * Non user-generated folders get their default position; user-generated folders get the value
     * following the parent path adjusted to the current depth, or the base position on the top level.
     */
    public static String getDefaultSortingPath(final int folderType, final int currentDepth,
                                               final int parentDepth, final String parentPath, final int configurationPushedSortingPathsCount) {
        // Non-default types return their fixed single-character position and skip all depth
        // handling. Category types get the character 0xFFFF from their -1 position.
        if (folderType != FolderTypes.FOLDER_TYPE_DEFAULT) {
            return Character.toString((char) FolderHelper.getDefaultPositionByFolderType(folderType));
        }
        String sortingPath;
        // For a user folder at depth 0 with configurationPushedSortingPathsCount 2, the base is 9
        // + 2 = 11, which is incremented to /12. At depth 1 under parent /10 of depth 0, the
        // parent is padded to /10/0 and then incremented to /10/1.
        if (currentDepth != 0) {
            sortingPath = FolderHelper.adjustSortingPathToCurrentDepth(parentPath, parentDepth, currentDepth);
        } else {
            sortingPath = Character.toString((char) (FolderHelper.getDefaultPositionByFolderType(FolderTypes.FOLDER_TYPE_DEFAULT) + configurationPushedSortingPathsCount));
        }
        sortingPath = FolderHelper.incrementSortingPath(sortingPath);
        return sortingPath;
    }

    /**
     * We want to avoid the roots of two different trees or subtrees having the same sorting value on the same depth level.
     */
    private static String adjustSortingPathToCurrentDepth(final String parentPath, final int parentDepth, final int currentDepth) {
        // Moving shallower keeps the first currentDepth + 1 characters, e.g. parent /10/4/7 at
        // depth 2 moved to depth 1 becomes /10/4. Moving deeper pads with one zero character per
        // extra level. Equal depths return the parent path unchanged.
        String adjustedPath = parentPath;
        if (parentDepth > currentDepth) {
            adjustedPath = adjustedPath.substring(0, currentDepth + 1);
        } else if (currentDepth > parentDepth) {
            final StringBuilder builder = new StringBuilder();
            builder.append(adjustedPath);
            for (int i = parentDepth; i < currentDepth; ++i) {
                builder.append('\0');
            }
            adjustedPath = builder.toString();
        }
        return adjustedPath;
    }

    public static String incrementSortingPath(final String sortingPath) {
        final int sortingPathLength = sortingPath.length();
        // Only the last character changes: /9/3 becomes /9/4. An empty path yields the
        // default-folder position 9 instead, and the char cast wraps a last character of 0xFFFF to
        // 0.
        final char valueOfLastLevel = (char) (sortingPathLength > 0 ? sortingPath.charAt(sortingPathLength - 1) + 1 : FolderHelper.getDefaultPositionByFolderType(FolderTypes.FOLDER_TYPE_DEFAULT));
        // For lengths 0 and 1 the result is the new character alone. Longer paths keep every
        // character before the last one.
        final String sortingPathFirstLevel = sortingPathLength > 1 ? sortingPath.substring(0, sortingPathLength - 1) + valueOfLastLevel : Character.toString(valueOfLastLevel);
        return sortingPathFirstLevel;

    }

    public static String setSortingForSpecifiedLevel(final String subtreeToSort, final int level, final int newPosition) {
        // An empty path, a negative level, or a level at or past the end is logged, and the path
        // is returned unchanged rather than throwing.
        if (subtreeToSort.length() == 0 || level < 0 || level >= subtreeToSort.length()) {
            Timber.e("wrong path given " + subtreeToSort + " level " + level + " new position " + newPosition);
            return subtreeToSort;
        }
        // Replaces only the character at level, e.g. /9/3/1 with level 1 and position 5 becomes
        // /9/5/1. Positions above 0xFFFF are truncated by the char cast.
        return subtreeToSort.substring(0, level) + Character.toString((char) newPosition) + subtreeToSort.substring(level + 1);
    }

    /**
     * @return a path using characters: /<int_strength> like /70/14/0
     */
    public static String printSortingPath(final String subtreeToSort) {
        // Each character is written as its decimal code after a slash. An empty path gives an
        // empty string.
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < subtreeToSort.length(); ++i) {
            builder.append("/");
            builder.append((int) subtreeToSort.charAt(i));
        }
        return builder.toString();
    }

    public static int getFolderTypeFromRestFolderType(final String restFolderType) {
        int type = FolderTypes.FOLDER_TYPE_DEFAULT;
        // Matching ignores case. Null, or any unlisted string such as a user folder's type, gives
        // the default type.
        if (restFolderType != null) {
            if (restFolderType.equalsIgnoreCase("INBOX")) {
                type = FolderTypes.FOLDER_TYPE_INBOX;
            } else if (restFolderType.equalsIgnoreCase("DRAFTS")) {
                type = FolderTypes.FOLDER_TYPE_DRAFTS;
            } else if (restFolderType.equalsIgnoreCase("SENT")) {
                type = FolderTypes.FOLDER_TYPE_SENT;
            } else if (restFolderType.equalsIgnoreCase("TRASH")) {
                type = FolderTypes.FOLDER_TYPE_TRASH;
            } else if (restFolderType.equalsIgnoreCase("SPAM")) {
                type = FolderTypes.FOLDER_TYPE_SPAM;
            } else if (restFolderType.equalsIgnoreCase("OUTBOX")) {
                type = FolderTypes.FOLDER_TYPE_OUTBOX;
            } else if (restFolderType.equalsIgnoreCase("ARCHIV")) {
                type = FolderTypes.FOLDER_TYPE_ARCHIVE;
            } else if (restFolderType.equalsIgnoreCase("SPAM_UNKNOWN")) {
                type = FolderTypes.FOLDER_TYPE_UNKNOWN;
            }
        }
        return type;
    }

    public static boolean isTrashFolder(long folderId) {
        return isSpecificFolderType(folderId, FolderTypes.FOLDER_TYPE_TRASH);
    }

    public static boolean isSpamFolder(long folderId) {
        return isSpecificFolderType(folderId, FolderTypes.FOLDER_TYPE_SPAM);
    }

    /**
     * A missing folder row counts as no match, so isTrashFolder and isSpamFolder both return false
     * for unknown ids.
     */
    private static boolean isSpecificFolderType(long folderId, int typeToCheck) {
        MailFolder mailFolder = ComponentProvider.getApplicationComponent().getFolderProviderClient().getMailFolder(folderId);
        return mailFolder != null && mailFolder.getType() == typeToCheck;
    }

    public static long getDefaultFolderId(final long accountId) {
        Cursor cursor = null;
        long folderId = FolderTypes.FOLDER_ID_INVALID;

        try {
            // Two fixed account ids bypass the query: -333 leaves FOLDER_ID_INVALID, and -100 maps
            // to the unified inbox id.
            if ((-333L != accountId)) {
                if (-100L == accountId) {
                    folderId = FolderTypes.UNIFIED_INBOX_FOLDER_ID;
                } else {
                    // Any other account's inbox row is looked up. An account with no inbox row
                    // yields FOLDER_ID_INVALID.
                    cursor = ComponentProvider.getApplicationComponent().getFolderProviderClient()
                            .getSpecificFolderForAccount(FolderTypes.FOLDER_TYPE_INBOX, accountId);
                    if (cursor != null && cursor.moveToFirst()) {
                        folderId = cursor.getLong(cursor.getColumnIndex("_id"));
                    }
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return folderId;
    }

    public static boolean shouldShowUnreadCount(final int folderType) {
        // Membership test on the boxed type; any type absent from foldersWithUnreadCount returns
        // false.
        return foldersWithUnreadCount.contains(folderType);
    }

    /**
     * Identifies the corresponding label of the provided folder expire days value.
     *
     * @param context          Application or Activity context used to retrieve the label.
     * @param folderName       The name of the folder.
     * @param folderExpireDays Represents the retention period of the mails in the cloud Folder.
     */
    public static String getDisplayableFolderExpireDaysLabel(final Context context, final String folderName, final int folderExpireDays) {
        String resultFolderExpireDaysLabel;
        // Only the retention periods listed here have a dedicated message. Any other value, e.g.
        // 60, logs a warning and uses the fallback text formatted with both the folder name and
        // the number.
        switch (folderExpireDays) {
            case 0:
                resultFolderExpireDaysLabel = context.getString(R.string.message_empty_folder_not, folderName);
                break;
            case 1:
                resultFolderExpireDaysLabel = context.getString(R.string.message_empty_folder_1_day, folderName);
                break;
            case 3:
                resultFolderExpireDaysLabel = context.getString(R.string.message_empty_folder_3_days, folderName);
                break;
            case 7:
                resultFolderExpireDaysLabel = context.getString(R.string.message_empty_folder_7_days, folderName);
                break;
            case 14:
                resultFolderExpireDaysLabel = context.getString(R.string.message_empty_folder_14_days, folderName);
                break;
            case 21:
                resultFolderExpireDaysLabel = context.getString(R.string.message_empty_folder_21_days, folderName);
                break;
            case 30:
                resultFolderExpireDaysLabel = context.getString(R.string.message_empty_folder_30_days, folderName);
                break;
            case 92:
                resultFolderExpireDaysLabel = context.getString(R.string.message_empty_folder_3_months, folderName);
                break;
            case 184:
                resultFolderExpireDaysLabel = context.getString(R.string.message_empty_folder_6_months, folderName);
                break;
            case 365:
                resultFolderExpireDaysLabel = context.getString(R.string.message_empty_folder_12_months, folderName);
                break;
            default:
                Timber.w("Unexpected value received from server: %d. If this number is not the folder expire days, the text displayed is wrong!", folderExpireDays);
                resultFolderExpireDaysLabel = context.getString(R.string.message_empty_folder_fallback, folderName, folderExpireDays);
        }

        return resultFolderExpireDaysLabel;
    }

    public static boolean isInboxAdAllowed(final long folderId) {
        // Compares raw folder ids rather than folder types: only ids 0 and 6 return true.
        return (folderId == 0L) || (folderId == 6L);
    }

    public static boolean isPclAllowedInFolder(long selectedFolderId) {
        // Also compares raw ids: every id except 3 and 5 returns true.
        return selectedFolderId != 3L && selectedFolderId != 5L;
    }

    public static int removeUnreadCountForSpecialFolders(final int unreadCount, final int folderType) {
        // Sent, drafts and trash always report zero, whatever the stored count. Every other type
        // passes the count through unchanged.
        if (folderType == FolderTypes.FOLDER_TYPE_SENT || folderType == FolderTypes.FOLDER_TYPE_DRAFTS || folderType == FolderTypes.FOLDER_TYPE_TRASH) {
            return 0;
        }
        return unreadCount;
    }

}
