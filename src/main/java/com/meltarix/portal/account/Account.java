/*
 * Holds one mail account's settings in memory and persists them to SharedPreferences, with every
 * key prefixed by the account's UUID and the UUIDs of all accounts kept as one comma-joined string
 * under a shared key. A new account gets its defaults from the no-argument constructor and is
 * given an account number and a place in the UUID list on its first save. An existing account is
 * rebuilt by the protected constructor through loadAccount. The brand string, or host and email
 * suffixes when it is null, selects capabilities, service ids, hosts, the authentication method
 * and sync support. The class also finds or creates the matching Android system account and queues
 * contact or calendar sync setup for it.
 */
package com.meltarix.portal.account;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncservice.SyncSetup;
import com.meltarix.davsync.syncservice.utils.BasicServiceOperationJobQueueFactory;
import com.meltarix.davsync.syncservice.utils.ServiceOperation;
import com.meltarix.davsync.syncservice.utils.ServiceOperationJobQueue;
import com.meltarix.davsync.syncservice.utils.SetupServiceIntents;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.android.lib.authenticator.EncryptHelper;
import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.authenticator.OAuthCredentialStore;
import com.meltarix.portal.authorities.AuthorityConfigFactory;
import com.meltarix.portal.authorities.JsonAuthorityConfigFactoryFactory;
import com.meltarix.portal.core.restmail.MailAccountQuota;
import com.meltarix.portal.core.restmail.SpamSetting;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.Lazy;
import com.meltarix.portal.helper.Utility;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.MobsiManager;
import com.meltarix.portal.model.UserData;
import com.meltarix.portal.network.auth.LoginTokenProvider;
import com.meltarix.portal.notifications.NotificationSetting;
import com.meltarix.portal.ui.post.PostAviseUserState;

import de.web.mobile.android.mail.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.collections4.SetUtils;

import timber.log.Timber;

/**
 * The lint suppression covers the toLowerCase() and String.format calls below that take no Locale
 * argument.
 */
@SuppressLint("DefaultLocale")
public class Account implements LoginTokenProvider, HostAccount {

    /**
     * Brand values stored under PREF_EUEBRAND and compared literally by the brand checks,
     * getUasHost, getOTTLoginUrl and getOTTServiceId; BRAND_UNKNOWN is both the field default and
     * the load default, and it makes canUseTokenLogin return false.
     */
    public static final String BRAND_WEBDE = "webde";
    public static final String BRAND_GMXNET = "gmxde";
    public static final String BRAND_GMXCOM = "gmxcom";
    public static final String BRAND_MAILCOM = "mailcom";
    public static final String BRAND_EUE = "eue";
    public static final String BRAND_UNKNOWN = "unknown";
    /**
     * Delete policy given to new accounts; an account loaded without a stored policy gets 0
     * instead.
     */
    public static final int DELETE_POLICY_ON_DELETE = 2;
    /**
     * Each PREF_ and INTERCEPTION_ suffix is appended to mUuid to build one key per account, so
     * the values of different accounts stay apart in one SharedPreferences file; renaming a suffix
     * leaves values already stored under the old key unread.
     */
    private static final String PREF_DELETE_POLICY = ".deletePolicy";
    private static final String PREF_INBOX_FOLDER_NAME = ".inboxFolderName";
    private static final String PREF_OUTBOX_FOLDER_NAME = ".outboxFolderName";
    private static final String PREF_DRAFTS_FOLDER_NAME = ".draftsFolderName";
    private static final String PREF_SENT_FOLDER_NAME = ".sentFolderName";
    private static final String PREF_TRASH_FOLDER_NAME = ".trashFolderName";
    private static final String PREF_ARCHIVE_FOLDER_NAME = ".archiveFolderName";
    private static final String PREF_SPAM_FOLDER_NAME = ".spamFolderName";
    private static final String PREF_AUTO_EXPAND_FOLDER_NAME = ".autoExpandFolderName";
    private static final String PREF_ACCOUNT_NUMBER = ".accountNumber";
    private static final String PREF_CHIP_COLOR = ".chipColor";
    private static final String PREF_LAST_NOTIFIED_INTERNAL_DATE = ".lastNotifiedInternalDate";
    private static final String PREF_LAST_TIME_USER_ENTERED_ACCOUNT = ".lastTimeUserEnteredAccount";
    private static final String PREF_VIBRATE = ".vibrate";
    private static final String PREF_VIBRATE_PATTERN = ".vibratePattern";
    private static final String PREF_VIBRATE_TIMES = ".vibrateTimes";
    private static final String PREF_RING = ".ring";
    private static final String PREF_RINGTONE = ".ringtone";
    private static final String PREF_LED_COLOR = ".ledColor";
    private static final String PREF_NOTIFY_NEW_MAIL = ".notifyNewMail";
    private static final String PREF_AUTOMATIC_CHECK_INTERVAL_MINUTES = ".automaticCheckIntervalMinutes";
    private static final String PREF_DISPLAY_COUNT = ".displayCount";
    private static final String PREF_LATEST_OLD_MESSAGE_SEEN_TIME = ".latestOldMessageSeenTime";
    private static final String PREF_LAST_AUTOMATIC_CHECK_TIME = ".lastAutomaticCheckTime";
    private static final String PREF_LOGIN_NAME = ".loginName";
    /**
     * The legacy key held the store URI base64-encoded; getAndMigrateLegacyStoreUriFromPreferences
     * moves it to the encrypted key the first time the account is loaded.
     */
    private static final String PREF_STORE_URI_LEGACY = ".storeUri";
    private static final String PREF_STORE_URI_ENCRYPTED = ".storeUriEncrypted";
    private static final String PREF_TRANSPORT_URI = ".transportUri";
    private static final String PREF_ALREADY_ASKED_FOR_PGPACTIVATION = ".alreadyAskedForPGPActivation";
    private static final String PREF_EMAIL = ".email";
    private static final String PREF_NAME = ".name";
    private static final String PREF_SIGNATURE_USE = ".signatureUse";
    private static final String PREF_SIGNATURE = ".signature";
    private static final String PREF_SEND_NAME = ".sendName";
    private static final String PREF_CAN_USE_CONTACT_SYNC = ".canUseContactSync";
    private static final String PREF_SPAM_SETTING_MODE = ".spamSettingMode";
    private static final String PREF_SPAM_SETTING_NEXT_CHECK = ".spamSettingNextCheck";
    private static final String PREF_LOAD_EMAIL_IMAGES = ".loadMailImages";
    private static final String PREF_EUEBRAND = ".euebrand";
    private static final String PREF_LAST_LOGIN_FAILED = ".lastLoginFailed";
    private static final String PREF_FOLDERS_ETAG = ".foldersEtag";
    private static final String PREF_HAS_ANDROID_ACCOUNT = ".hasAndroidAccount";
    private static final String INTERCEPTION_URL_PREF = ".interception.url";
    private static final String INTERCEPTION_SHOWN_TIMESTAMP_PREF = ".interception.timestamp";
    private static final String INTERCEPTION_OTT_TIMESTAMP_PREF = ".interception.ott.timestamp";
    /**
     * Folder names used when no per-account name is stored; the new-account constructor sets only
     * the inbox and auto-expand names, so the other folder fields stay null until they are set or
     * loaded.
     */
    private static final String INBOX = "INBOX";
    private static final String DRAFTS = "Drafts";
    private static final String SENT = "Sent";
    private static final String OUTBOX = "Outbox";
    private static final String TRASH = "Trash";
    private static final String ARCHIVE = "Archive";
    /**
     * Shared key without a UUID prefix that holds every account UUID joined by commas; save
     * appends to it and delete rebuilds it.
     */
    private static final String KEY_ACCOUNT_UUIDS = "accountUuids";
    private static final String PREF_IS_TRACK_AND_TRACE_ACTIVE = ".isTrackAndTraceActive";
    private static final String PREF_IS_ORDERS_CATEGORY_ACTIVE = ".isOrdersCategoryActive";
    private static final String PREF_IS_SMART_INBOX_ENERGY_ACTIVE = ".isSmartInboxEnergyActive";
    private static final String PREF_IS_SMART_INBOX_SOCIAL_MEDIA_ACTIVE = ".isSmartInboxSocialMediaActive";
    private static final String PREF_TEST_GROUP = ".testGroup";
    private static final String PREF_IS_SMART_INBOX_NEWSLETTER_ACTIVE = ".isSmartInboxNewsletterActive";
    private static final String PREF_IS_SMART_INBOX_CONVERSATION_ACTIVE = ".isSmartInboxConversationActive";
    private static final String PREF_IS_ALPHABETIC_SORTING_ENABLED = ".isAlphabeticSortingEnabled";
    /**
     * The state is stored as its enum ordinal and -1 is read back as unset, so reordering the
     * PostAviseUserState constants changes the meaning of values already stored.
     */
    private static final String PREF_POST_AVISE_USER_STATE = ".postAviseUserState";

    private static final String PREF_TC_STRING = ".tcstring";
    private static final String PREF_AC_STRING = ".acstring";
    /**
     * Captured at construction so the interception and post-avise store methods and
     * getMailaccountQuota() can read and write without a Preferences parameter.
     */
    private final Preferences preferences;
    private final String mUuid;
    private int mAutomaticCheckIntervalMinutes;
    /**
     * volatile so a display count written on one thread is seen by readers on other threads
     * without locking.
     */
    private volatile int mDisplayCount;
    /**
     * -1 for a new account so that assignUniqueAccountUUID starts its search below 0; loaded
     * accounts default to 0.
     */
    private int mAccountNumber;
    private String mAutoExpandFolderName;
    private String mInboxFolderName = INBOX;
    private String mDraftsFolderName;
    private String mSentFolderName;
    private String mTrashFolderName;
    private String mArchiveFolderName;
    private String mSpamFolderName;
    private String mOutboxFolderName;
    private long mLastTimeUserEnteredAccount;

    private long mLastAutomaticCheckTime;
    private long mLatestOldMessageSeenTime;
    /**
     * Replaced in the new-account constructor; a loaded account keeps this instance and fills it
     * in loadAccount.
     */
    private NotificationSetting mNotificationSetting = new NotificationSetting();
    private boolean alreadyAskedForPGPActivation = false;
    private int mDeletePolicy;
    private long mLastNotifiedInternalDate;
    private String mStoreUri;
    /**
     * Derived from mStoreUri and not stored on its own; loadAccount and setStoreUri keep it in
     * step, and initCapabilities reads it.
     */
    private boolean isRest;
    private boolean isUsingPush;
    private String loginName;
    private String mTransportUri;
    private String email;
    private String interceptionUrl;
    /**
     * 0 also means "not loaded yet": the timestamp getters reread preferences while the field is
     * 0.
     */
    private long interceptionShownTimestamp = 0;
    private long interceptionOttTimestamp = 0;
    private String sendName;
    private boolean signatureUse;
    private String signature;
    private boolean canUseContactSync = false;
    /**
     * null switches the brand checks to the host and email fallback; any other value is compared
     * literally with the BRAND_ constants.
     */
    private String euebrand = BRAND_UNKNOWN;
    private long spamSettingNextCheck;
    private SpamSetting.SpamMode spamSettingMode;
    private boolean hasAndroidAccount = false;
    private boolean lastLoginFailed = false;
    private boolean isTrackAndTraceActive;
    private boolean isOrdersCategoryActive;
    private boolean isSmartInboxEnergyActive;
    private boolean isSmartInboxNewsletterActive;
    private boolean isConversationCategoryActive;
    private boolean isSocialMediaCategoryActive;
    private String countryCodeIso;
    private boolean isLoadExternalImagesEnabled = false;
    /**
     * While true, save returns without writing, so a save made during deletion does not put this
     * account's keys back.
     */
    private boolean inDeleteProcess = false;
    private String foldersEtag = null;
    /**
     * Filled lazily, like countryCodeIso; an empty value counts as not yet fetched.
     */
    private String hashedAccountId;
    private boolean isAlphabeticSortingEnabled = false;
    /**
     * Persisted as a comma-joined string by getTestgroupString and parsed back by getTestgroupSet.
     */
    private Set<String> testgroups = new HashSet<>();
    /**
     * ARGB colour for the account, also used as the default LED colour.
     */
    private int accountColor;
    private final EncryptHelper encryptionHelper;
    private PostAviseUserState postAviseUserState = null;
    private String tcString;
    private String acString;


    /**
     * Chosen by getAuthenticationMethod from the brand checks.
     */
    public enum AuthenticationMethod {
        LEGACY_TOKEN, OAUTH2,
    }

    public enum MessageFormat {
        TEXT, HTML,
    }

    /**
     * Rebuilt by initCapabilities; getCapabilities hands out this same set, so callers see later
     * rebuilds.
     */
    private final Set<Capability> capabilities = new HashSet<>();

    /**
     * Package-private so the injection component can fill them; they are null until inject(this)
     * runs at the start of each constructor.
     */
    MailApplication application;
    Context context;
    MailProviderClient mailProviderClient;
    IdentitiesProviderClient identitiesProviderClient;

    /**
     * Created last in each constructor, so it is null while loadAccount runs; the getters that use
     * it return an empty string or the given default when it is null.
     */
    private MobsiManager mobsiManager;

    /**
     * Builds defaults for an account with no stored keys; inject must run first because context is
     * read two lines later. The UUID is random, and the account joins the shared UUID list when
     * save runs.
     */
    public Account() {
        ComponentProvider.getApplicationComponent().inject(this);
        preferences = ComponentProvider.getApplicationComponent().getPreferences();
        encryptionHelper = EncryptHelper.getInstance(context.getApplicationContext());

        mUuid = UUID.randomUUID().toString();
        mAutomaticCheckIntervalMinutes = 3 * 60; // 3 hours
        mDisplayCount = 25;
        mAccountNumber = -1;
        mAutoExpandFolderName = INBOX;
        mInboxFolderName = INBOX;
        // nextInt yields 0 to 0xF0F0EF, so the difference runs from -0xF0F0F1 to -2, which as ARGB
        // is 0xFF0F0F0F to 0xFFFFFFFE: always fully opaque, and the lowest value has 0x0F in each
        // colour channel.
        int rAccountColor = new Random().nextInt(0xF0F0F0); //for color to be not black
        accountColor = rAccountColor - 0xF0F0F1;
        mDeletePolicy = DELETE_POLICY_ON_DELETE;
        isUsingPush = false;
        mLastNotifiedInternalDate = 0;
        mLastTimeUserEnteredAccount = 0;
        signatureUse = true;
        // Reads a string resource, so it needs the injected context.
        signature = context.getString(R.string.default_signature);
        
        mNotificationSetting = new NotificationSetting();
        // These values match the fallbacks in loadAccount, so a new account and one loaded with no
        // stored notification keys start out the same.
        mNotificationSetting.setVibrate(false);
        mNotificationSetting.setVibratePattern(0);
        mNotificationSetting.setVibrateTimes(5);
        mNotificationSetting.setRing(true);
        mNotificationSetting.setRingtone("content://settings/system/notification_sound");
        mNotificationSetting.setLedColor(accountColor);
        mNotificationSetting.setMailNotificationEnabled(true);

        // Runs before any store URI is set, so isRest is false here and only MAIL is added.
        initCapabilities();

        spamSettingMode = getDefaultSpamSetting();
        mobsiManager = new MobsiManager(this);
    }

    /**
     * Rebuilds a stored account from the keys under uuid; loadAccount runs before mobsiManager is
     * created.
     */
    protected Account(Preferences preferences, String uuid) {
        ComponentProvider.getApplicationComponent().inject(this);
        encryptionHelper = EncryptHelper.getInstance(context.getApplicationContext());
        mUuid = uuid;
        this.preferences = preferences;
        loadAccount(preferences);
        mobsiManager = new MobsiManager(this);
    }

    @Override
    public String getLoginToken() {
        // Derives the data from the store URI on each call, so it needs a parsable store URI to be
        // set.
        return getUserData().getLoginToken();
    }

    @Override
    public Set<Capability> getCapabilities() {
        return capabilities;
    }

    /**
     * Reads every per-account key with a fallback. Most fallbacks match the constructor defaults,
     * but the check interval falls back to 30 minutes instead of 180 and the delete policy falls
     * back to 0.
     */
    private void loadAccount(Preferences preferences) {
        final SharedPreferences sharedPreferences = preferences.getPreferences();

        // The login name and transport URI are stored base64-encoded and the store URI encrypted;
        // save writes them back in the same forms.
        loginName = Utility.base64Decode(sharedPreferences.getString(mUuid + PREF_LOGIN_NAME, null));
        mStoreUri = getStoreUriFromPreferences(sharedPreferences);
        isRest = null != mStoreUri && mStoreUri.toLowerCase().startsWith("rest");
        mTransportUri = Utility.base64Decode(sharedPreferences.getString(mUuid + PREF_TRANSPORT_URI, null));
        mAutomaticCheckIntervalMinutes = sharedPreferences.getInt(mUuid + PREF_AUTOMATIC_CHECK_INTERVAL_MINUTES, 30);
        // The -1 fallback together with the check below turns a missing or negative stored count
        // into 25.
        mDisplayCount = sharedPreferences.getInt(mUuid + PREF_DISPLAY_COUNT, -1);
        if (mDisplayCount < 0) {
            mDisplayCount = 25;
        }
        mLastAutomaticCheckTime = sharedPreferences.getLong(mUuid + PREF_LAST_AUTOMATIC_CHECK_TIME, 0);
        mLatestOldMessageSeenTime = sharedPreferences.getLong(mUuid + PREF_LATEST_OLD_MESSAGE_SEEN_TIME, 0);
        mDeletePolicy = sharedPreferences.getInt(mUuid + PREF_DELETE_POLICY, 0);
        mInboxFolderName = sharedPreferences.getString(mUuid + PREF_INBOX_FOLDER_NAME, INBOX);
        mDraftsFolderName = sharedPreferences.getString(mUuid + PREF_DRAFTS_FOLDER_NAME, DRAFTS);
        mSentFolderName = sharedPreferences.getString(mUuid + PREF_SENT_FOLDER_NAME, SENT);
        mTrashFolderName = sharedPreferences.getString(mUuid + PREF_TRASH_FOLDER_NAME, TRASH);
        mArchiveFolderName = sharedPreferences.getString(mUuid + PREF_ARCHIVE_FOLDER_NAME, ARCHIVE);
        mSpamFolderName = sharedPreferences.getString(mUuid + PREF_SPAM_FOLDER_NAME, "-NONE-");
        mOutboxFolderName = sharedPreferences.getString(mUuid + PREF_OUTBOX_FOLDER_NAME, OUTBOX);
        // save writes this key with the same literal, so the two must change together.
        isUsingPush = sharedPreferences.getBoolean(mUuid + ".account_rest_push", false);

        mLastNotifiedInternalDate = sharedPreferences.getLong(mUuid + PREF_LAST_NOTIFIED_INTERNAL_DATE, 0);
        mLastTimeUserEnteredAccount = sharedPreferences.getLong(mUuid + PREF_LAST_TIME_USER_ENTERED_ACCOUNT, 0);
        alreadyAskedForPGPActivation = sharedPreferences.getBoolean(mUuid + PREF_ALREADY_ASKED_FOR_PGPACTIVATION, false);

        // Identity values live under keys ending in ".0", and save writes them the same way.
        email = sharedPreferences.getString(mUuid + PREF_EMAIL + ".0", null);
        signatureUse = sharedPreferences.getBoolean(mUuid + PREF_SIGNATURE_USE + ".0", true);
        signature = sharedPreferences.getString(mUuid + PREF_SIGNATURE + ".0", null);
        canUseContactSync = sharedPreferences.getBoolean(mUuid + PREF_CAN_USE_CONTACT_SYNC, false);
        // valueOf throws IllegalArgumentException if the stored name matches no SpamMode constant.
        spamSettingMode = SpamSetting.SpamMode.valueOf(
                sharedPreferences.getString(mUuid + PREF_SPAM_SETTING_MODE, getDefaultSpamSetting().name()));
        spamSettingNextCheck = sharedPreferences.getLong(mUuid + PREF_SPAM_SETTING_NEXT_CHECK, 0);

        mAutoExpandFolderName = sharedPreferences.getString(mUuid + PREF_AUTO_EXPAND_FOLDER_NAME, INBOX);
        mAccountNumber = sharedPreferences.getInt(mUuid + PREF_ACCOUNT_NUMBER, 0);
        // Seeding with the account number makes the fallback colour repeatable, because the same
        // number gives the same three draws. Each draw is 0 to 111, so the sum ranges from
        // -16777216 (0xFF000000) to -9474415, an opaque colour.
        Random rnd = new Random((long) mAccountNumber + 4);
        accountColor = sharedPreferences.getInt(mUuid + PREF_CHIP_COLOR,
                rnd.nextInt(112) + rnd.nextInt(112) * 255 + rnd.nextInt(112) * 65535 - 16777216);

        mNotificationSetting.setVibrate(sharedPreferences.getBoolean(mUuid + PREF_VIBRATE, false));
        mNotificationSetting.setVibratePattern(sharedPreferences.getInt(mUuid + PREF_VIBRATE_PATTERN, 0));
        mNotificationSetting.setVibrateTimes(sharedPreferences.getInt(mUuid + PREF_VIBRATE_TIMES, 5));
        mNotificationSetting.setRing(sharedPreferences.getBoolean(mUuid + PREF_RING, true));
        mNotificationSetting.setRingtone(sharedPreferences.getString(mUuid + PREF_RINGTONE, "content://settings/system/notification_sound"));
        // The LED colour falls back to the account colour read just above, so this line must come
        // after it.
        mNotificationSetting.setLedColor(sharedPreferences.getInt(mUuid + PREF_LED_COLOR, accountColor));
        mNotificationSetting.setMailNotificationEnabled(sharedPreferences.getBoolean(mUuid + PREF_NOTIFY_NEW_MAIL, true));

        isLoadExternalImagesEnabled = sharedPreferences.getBoolean(mUuid + PREF_LOAD_EMAIL_IMAGES, false);
        lastLoginFailed = sharedPreferences.getBoolean(mUuid + PREF_LAST_LOGIN_FAILED, false);
        euebrand = sharedPreferences.getString(mUuid + PREF_EUEBRAND, BRAND_UNKNOWN);

        foldersEtag = sharedPreferences.getString(mUuid + PREF_FOLDERS_ETAG, null);

        interceptionUrl = sharedPreferences.getString(mUuid + INTERCEPTION_URL_PREF, null);

        interceptionShownTimestamp = sharedPreferences.getLong(mUuid + INTERCEPTION_SHOWN_TIMESTAMP_PREF, 0);
        interceptionOttTimestamp = sharedPreferences.getLong(mUuid + INTERCEPTION_OTT_TIMESTAMP_PREF, 0);

        // sendName falls back to an empty string, while email and signature fall back to null.
        sendName = sharedPreferences.getString(mUuid + PREF_SEND_NAME, "");

        hasAndroidAccount = sharedPreferences.getBoolean(mUuid + PREF_HAS_ANDROID_ACCOUNT, false);
        isTrackAndTraceActive = sharedPreferences.getBoolean(mUuid + PREF_IS_TRACK_AND_TRACE_ACTIVE, false);

        isSmartInboxEnergyActive = sharedPreferences.getBoolean(mUuid  + PREF_IS_SMART_INBOX_ENERGY_ACTIVE, false);
        isOrdersCategoryActive = sharedPreferences.getBoolean(mUuid  + PREF_IS_ORDERS_CATEGORY_ACTIVE, false);
        isSmartInboxNewsletterActive = sharedPreferences.getBoolean(mUuid  + PREF_IS_SMART_INBOX_NEWSLETTER_ACTIVE, false);
        isConversationCategoryActive = sharedPreferences.getBoolean(mUuid  + PREF_IS_SMART_INBOX_CONVERSATION_ACTIVE, false);
        isSocialMediaCategoryActive = sharedPreferences.getBoolean(mUuid  + PREF_IS_SMART_INBOX_SOCIAL_MEDIA_ACTIVE, false);

        testgroups = getTestgroupSet(sharedPreferences.getString(mUuid + PREF_TEST_GROUP, ""));
        isAlphabeticSortingEnabled = sharedPreferences.getBoolean(mUuid + PREF_IS_ALPHABETIC_SORTING_ENABLED, false);
        int postAviseUserStateValue = sharedPreferences.getInt(mUuid + PREF_POST_AVISE_USER_STATE, -1);

        tcString = sharedPreferences.getString(mUuid + PREF_TC_STRING, "");
        acString = sharedPreferences.getString(mUuid + PREF_AC_STRING, "");

        // -1 means no state was stored; any other value is used as an index into values() and must
        // be within the enum's range.
        if (postAviseUserStateValue != -1) {
            postAviseUserState = PostAviseUserState.values()[postAviseUserStateValue];
        }
        // Must run last because it reads isRest and the brand, both set above.
        initCapabilities();
    }

    /**
     * Splits the comma-joined value into a set, which drops duplicates: "a,b,a" gives {a, b}. An
     * exception is logged and yields an empty set. A stored "" becomes {""}, which
     * getTestgroupString turns back into "".
     */
    private Set<String> getTestgroupSet(String defValue) {
        Set<String> emptySet = SetUtils.emptySet();
        try {
            return new HashSet<>(Arrays.asList(defValue.split(",")));
        } catch (Exception e) {
            Timber.e(e, "Error while loading test groups");
            return emptySet;
        }
    }


    /**
     * Prefers the encrypted key; when decryption yields an empty or null string it falls back to
     * the legacy key, which also migrates it.
     */
    private String getStoreUriFromPreferences(SharedPreferences prefs) {
        String decryptedStoreUri = encryptionHelper.decryptBase64(prefs.getString(mUuid + PREF_STORE_URI_ENCRYPTED, null));
        return StringUtils.isEmpty(decryptedStoreUri) ? getAndMigrateLegacyStoreUriFromPreferences(prefs) : decryptedStoreUri;
    }

    /**
     * When the decoded legacy value is non-empty, it is re-encrypted under the new key and the old
     * key is removed, using apply() so the write finishes in the background. The decoded value is
     * returned either way.
     */
    private String getAndMigrateLegacyStoreUriFromPreferences(SharedPreferences prefs) {
        String legacyStoreUri = Utility.base64Decode(prefs.getString(mUuid + PREF_STORE_URI_LEGACY, null));
        if (!StringUtils.isEmpty(legacyStoreUri)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(mUuid + PREF_STORE_URI_ENCRYPTED, encryptionHelper.encryptBase64(legacyStoreUri));
            editor.remove(mUuid + PREF_STORE_URI_LEGACY);
            editor.apply();
        }
        return legacyStoreUri;
    }

    /**
     * Depends on isWEBDE, so the result follows the current euebrand or, when that is null, the
     * transport URI and email.
     */
    private SpamSetting.SpamMode getDefaultSpamSetting() {
        return isWEBDE() ?
                SpamSetting.SpamMode.THREE_WAY :
                SpamSetting.SpamMode.TWO_WAY;
    }

    /**
     * Clears before rebuilding so repeated calls do not pile up entries: MAIL is always added, and
     * CLOUD is added for a REST store unless isEue() or isMailcom() holds. setStoreUri and
     * setEuebrand do not call this, so it has to be called again after changing either.
     */
    public void initCapabilities() {
        capabilities.clear();
        if (isRest && !isEue() && !isMailcom()) {
            // add cloud capability
            capabilities.add(Capability.CLOUD);
        }
        capabilities.add(Capability.MAIL);
    }

    /**
     * Delegates the write to the quota object, which gets this account's UUID to build its keys.
     */
    public void setMailQuota(Preferences preferences, MailAccountQuota mailAccountQuota) {
        mailAccountQuota.writeQoutaToPreferences(mUuid, preferences.getPreferences());
    }

    /**
     * Removes this UUID from the shared list, then the account's keys, then the system account if
     * no remaining account resolves to the same unified login name.
     */
    @SuppressLint("ApplySharedPref")
    public void delete(Context context, Preferences preferences) {
        // For example, "a,b,c" with mUuid "b" becomes "a,c". An empty list splits into one empty
        // element, which is kept, so the result stays empty.
        String[] uuids = preferences.getPreferences().getString(KEY_ACCOUNT_UUIDS, "").split(",");
        StringBuilder builder = new StringBuilder();
        for (String uuid : uuids) {
            if (uuid.equals(mUuid)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(',');
            }

            builder.append(uuid);

        }
        String accountUuids = builder.toString();
        final SharedPreferences.Editor editor = preferences.getPreferences().edit();
        editor.putString(KEY_ACCOUNT_UUIDS, accountUuids);
        editor.apply();
        preferences.removeAccountFromPreferences(mUuid);
        // Computed after the keys are removed, from the login name and brand still held in memory.
        final String unifiedLoginName = getUnifiedLoginName();
        // Accounts whose unified names match share one system account, so it is removed only when
        // the lookup by that name returns null.
        if (ComponentProvider.getApplicationComponent().getPreferences().getAccountByName(unifiedLoginName, null) == null) {
            deleteAndroidAccount(context);
        }
    }

    /**
     * No callback or handler is passed, so the result of the removal is not observed here.
     */
    private void deleteAndroidAccount(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        accountManager.removeAccount(getShallowAndroidAccount(context), null, null);
    }

    /**
     * Blocking variant: the write is committed before this returns.
     */
    public void save(Preferences preferences) {
        save(preferences, true);
    }

    /**
     * Writes every field under this account's keys in one editor; blocking=true uses commit() and
     * logs whether it succeeded, while false uses apply().
     */
    public void save(Preferences preferences, boolean blocking) {
        if (inDeleteProcess) {
            return;
        }

        final SharedPreferences.Editor editor = preferences.getPreferences().edit();

        // Substring test on the comma-joined list. On a first save the UUID is registered and an
        // account number is chosen in this same editor, so both are written together with the
        // fields.
        if (!preferences.getPreferences().getString(KEY_ACCOUNT_UUIDS, "").contains(mUuid)) {
            assignUniqueAccountUUID(preferences, editor);
        }

        editor.putString(mUuid + PREF_LOGIN_NAME, Utility.base64Encode(loginName));
        // save stores the store URI only under the encrypted key; the legacy key is read only
        // during migration.
        editor.putString(mUuid + PREF_STORE_URI_ENCRYPTED, encryptionHelper.encryptBase64(mStoreUri));
        editor.putString(mUuid + PREF_TRANSPORT_URI, Utility.base64Encode(mTransportUri));
        editor.putInt(mUuid + PREF_AUTOMATIC_CHECK_INTERVAL_MINUTES, mAutomaticCheckIntervalMinutes);

        editor.putInt(mUuid + PREF_DISPLAY_COUNT, mDisplayCount);
        editor.putLong(mUuid + PREF_LAST_AUTOMATIC_CHECK_TIME, mLastAutomaticCheckTime);
        editor.putLong(mUuid + PREF_LATEST_OLD_MESSAGE_SEEN_TIME, mLatestOldMessageSeenTime);
        editor.putInt(mUuid + PREF_DELETE_POLICY, mDeletePolicy);
        editor.putString(mUuid + PREF_INBOX_FOLDER_NAME, mInboxFolderName);
        editor.putString(mUuid + PREF_DRAFTS_FOLDER_NAME, mDraftsFolderName);
        editor.putString(mUuid + PREF_SENT_FOLDER_NAME, mSentFolderName);
        editor.putString(mUuid + PREF_TRASH_FOLDER_NAME, mTrashFolderName);
        editor.putString(mUuid + PREF_ARCHIVE_FOLDER_NAME, mArchiveFolderName);
        editor.putString(mUuid + PREF_SPAM_FOLDER_NAME, mSpamFolderName);
        editor.putString(mUuid + PREF_OUTBOX_FOLDER_NAME, mOutboxFolderName);

        editor.putString(mUuid + PREF_AUTO_EXPAND_FOLDER_NAME, mAutoExpandFolderName);
        editor.putString(mUuid + PREF_FOLDERS_ETAG, foldersEtag);

        editor.putInt(mUuid + PREF_ACCOUNT_NUMBER, mAccountNumber);
        editor.putInt(mUuid + PREF_CHIP_COLOR, accountColor);

        editor.putLong(mUuid + PREF_LAST_NOTIFIED_INTERNAL_DATE, mLastNotifiedInternalDate);
        editor.putLong(mUuid + PREF_LAST_TIME_USER_ENTERED_ACCOUNT, mLastTimeUserEnteredAccount);

        editor.putBoolean(mUuid + PREF_VIBRATE, mNotificationSetting.shouldVibrate());
        editor.putInt(mUuid + PREF_VIBRATE_PATTERN, mNotificationSetting.getVibratePattern());
        editor.putInt(mUuid + PREF_VIBRATE_TIMES, mNotificationSetting.getVibrateTimes());
        editor.putBoolean(mUuid + PREF_RING, mNotificationSetting.shouldRing());
        editor.putString(mUuid + PREF_RINGTONE, mNotificationSetting.getRingtone());
        editor.putInt(mUuid + PREF_LED_COLOR, mNotificationSetting.getLedColor());
        editor.putBoolean(mUuid + PREF_NOTIFY_NEW_MAIL, mNotificationSetting.isMailNotificationEnabled());

        editor.putBoolean(mUuid + PREF_ALREADY_ASKED_FOR_PGPACTIVATION, alreadyAskedForPGPActivation);

        editor.putString(mUuid + INTERCEPTION_URL_PREF, interceptionUrl);
        editor.putLong(mUuid + INTERCEPTION_SHOWN_TIMESTAMP_PREF, interceptionShownTimestamp);
        editor.putLong(mUuid + INTERCEPTION_OTT_TIMESTAMP_PREF, interceptionOttTimestamp);

        editor.putBoolean(mUuid + PREF_CAN_USE_CONTACT_SYNC, canUseContactSync);

        editor.putString(mUuid + PREF_SPAM_SETTING_MODE, spamSettingMode.name());
        editor.putLong(mUuid + PREF_SPAM_SETTING_NEXT_CHECK, spamSettingNextCheck);

        editor.putBoolean(mUuid + PREF_LOAD_EMAIL_IMAGES, isLoadExternalImagesEnabled);
        editor.putBoolean(mUuid + ".account_rest_push", isUsingPush());

        editor.putBoolean(mUuid + PREF_LAST_LOGIN_FAILED, lastLoginFailed);

        // An empty or null brand is skipped, which leaves any brand stored earlier in place.
        if (!StringUtils.isEmpty(euebrand)) {
            editor.putString(mUuid + PREF_EUEBRAND, euebrand);
        }

        // getName returns sendName, so the same value is also written under PREF_SEND_NAME below.
        editor.putString(mUuid + PREF_NAME + ".0", getName());
        editor.putString(mUuid + PREF_EMAIL + ".0", getEmail());
        editor.putBoolean(mUuid + PREF_SIGNATURE_USE + ".0", signatureUse);
        editor.putString(mUuid + PREF_SIGNATURE + ".0", signature);
        // Pushes the signature to the identities provider right away, before the editor is
        // committed or applied, whatever the blocking flag is.
        identitiesProviderClient.updateSignatureForAllAccountIdentities(getId(), signature);
        editor.putString(mUuid + PREF_SEND_NAME, sendName);
        editor.putBoolean(mUuid + PREF_HAS_ANDROID_ACCOUNT, hasAndroidAccount);

        editor.putBoolean(mUuid + PREF_IS_TRACK_AND_TRACE_ACTIVE, isTrackAndTraceActive);
        editor.putBoolean(mUuid +PREF_IS_ORDERS_CATEGORY_ACTIVE, isOrdersCategoryActive);
        editor.putBoolean(mUuid +PREF_IS_SMART_INBOX_ENERGY_ACTIVE, isSmartInboxEnergyActive);
        editor.putBoolean(mUuid +PREF_IS_SMART_INBOX_NEWSLETTER_ACTIVE, isSmartInboxNewsletterActive);
        editor.putBoolean(mUuid + PREF_IS_SMART_INBOX_CONVERSATION_ACTIVE, isConversationCategoryActive);
        editor.putBoolean(mUuid + PREF_IS_SMART_INBOX_SOCIAL_MEDIA_ACTIVE, isSocialMediaCategoryActive);

        editor.putString(mUuid + PREF_TEST_GROUP, getTestgroupString());
        editor.putBoolean(mUuid + PREF_IS_ALPHABETIC_SORTING_ENABLED, isAlphabeticSortingEnabled);
        // A null state writes nothing, so an ordinal stored earlier remains.
        if (postAviseUserState != null) {
            editor.putInt(mUuid + PREF_POST_AVISE_USER_STATE, postAviseUserState.ordinal());
        }
        editor.putString(mUuid + PREF_TC_STRING, tcString);
        editor.putString(mUuid + PREF_AC_STRING, acString);
        if (blocking) {
            boolean result = editor.commit();
            Timber.d("Account synchronously saved? %s", result);
        } else {
            editor.apply();
        }
    }

    /**
     * Sorts the existing numbers and walks them while each is at most one above the current value,
     * then adds one. From -1 with [0, 1, 3]: 0 and 1 are taken in turn, 3 > 2 stops the walk, and
     * the result is 2. With [1, 2] the walk stops at once and gives 0; with no accounts the result
     * is 0. The UUID is then appended to the shared list, with a comma only if the list is
     * non-empty.
     */
    private void assignUniqueAccountUUID(Preferences preferences, SharedPreferences.Editor editor) {
        Account[] accounts = preferences.getAccounts();

        /**
         * Assign the account a unique account number.
         */
        int[] accountNumbers = new int[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            accountNumbers[i] = accounts[i].getAccountNumber();
        }
        Arrays.sort(accountNumbers);
        for (int accountNumber : accountNumbers) {
            if (accountNumber > mAccountNumber + 1) {
                break;
            }
            mAccountNumber = accountNumber;
        }
        mAccountNumber++;

        String uuids = preferences.getPreferences().getString(KEY_ACCOUNT_UUIDS, "");
        editor.putString(KEY_ACCOUNT_UUIDS, uuids + (uuids.length() != 0 ? "," : "") + mUuid);
    }

    public void setLastAutomaticCheckTime(long nextCheckTime) {
        mLastAutomaticCheckTime = nextCheckTime;
    }

    public long getmLastAutomaticCheckTime() {
        return mLastAutomaticCheckTime;
    }

    @Override
    public String getUuid() {
        return mUuid;
    }

    public Uri getContentUri() {
        return Uri.parse("content://accounts/" + getUuid());
    }

    public String getStoreUri() {
        return mStoreUri;
    }

    public boolean isUsingRestStore() {
        return isRest;
    }

    public boolean isUsingPush() {
        return isUsingPush;
    }

    public void setUsingPush(boolean push) {
        isUsingPush = push;
    }

    /**
     * Also recomputes isRest so the two stay in step; capabilities are not rebuilt here.
     */
    public void setStoreUri(String storeUri) {
        mStoreUri = storeUri;
        isRest = null != mStoreUri && mStoreUri.toLowerCase().startsWith("rest");
    }

    public String getTransportUri() {
        return mTransportUri;
    }

    public void setTransportUri(String transportUri) {
        mTransportUri = transportUri;
    }

    /**
     * The name and the send name share one field, sendName.
     */
    public String getName() {
        return sendName;
    }

    public void setName(String name) {
        sendName = name;
    }

    public boolean isTrackAndTraceActive() {
        return isTrackAndTraceActive;
    }

    public void setIsTrackAndTraceActive(boolean active) {
        isTrackAndTraceActive = active;
    }

    public boolean isSmartInboxEnergyActive() {
        return isSmartInboxEnergyActive;
    }

    public void setSmartInboxEnergyActive(boolean active) {
        isSmartInboxEnergyActive = active;
    }

    public boolean isSmartInboxNewsletterActive() {
        return isSmartInboxNewsletterActive;
    }

    public void setSmartInboxNewsletterActive(boolean active) {
        isSmartInboxNewsletterActive = active;
    }

    public boolean isOrdersCategoryActive() {
        return isOrdersCategoryActive;
    }

    public void setOrdersCategoryActive(boolean active) {
        isOrdersCategoryActive = active;
    }

    public boolean isConversationCategoryActive() {
        return isConversationCategoryActive;
    }

    public void setConversationCategoryActive(boolean active) {
        isConversationCategoryActive = active;
    }

    public boolean isSocialMediaCategoryActive() {
        return isSocialMediaCategoryActive;
    }

    public void setSocialMediaCategoryActive(boolean active) {
        isSocialMediaCategoryActive = active;
    }

    public void addTestgroup(String testGroup) {
        testgroups.add(testGroup);
    }

    public void cleanTestgroups() {
        testgroups.clear();
    }

    /**
     * Joins the groups in HashSet iteration order, so {a, b} may come out as "a,b" or "b,a"; an
     * empty set gives "".
     */
    public String getTestgroupString() {
        StringBuilder sb = new StringBuilder();
        List<String> groups = new ArrayList<>(testgroups);
        for (int i = 0; i < groups.size(); i++) {
            sb.append(groups.get(i));
            if (i != groups.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public boolean useSignature() {
        return signatureUse;
    }

    public void setSignatureUse(boolean signatureUse) {
        this.signatureUse = signatureUse;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getLoginName() {
        // Falls back to the email when no separate login name is set.
        return loginName != null ? loginName : getEmail();
    }

    @Override
    public String getFirstName() {
        // Empty while mobsiManager is null, as it is during loadAccount.
        return mobsiManager == null ? "" : mobsiManager.getFirstName();
    }

    @Override
    public String getLastName() {
        return mobsiManager == null ? "" : mobsiManager.getLastName();
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public int getAutomaticCheckIntervalMinutes() {
        return mAutomaticCheckIntervalMinutes;
    }

    /**
     * @return {@code true}, if value was not the same as the old value.
     */
    public boolean setAutomaticCheckIntervalMinutes(int automaticCheckIntervalMinutes) {
        // For example, with a current value of 30, setting 30 returns false and setting 60 returns
        // true.
        int oldMinutes = mAutomaticCheckIntervalMinutes;
        mAutomaticCheckIntervalMinutes = automaticCheckIntervalMinutes;

        return oldMinutes != mAutomaticCheckIntervalMinutes;
    }

    public long getLastNotifiedInternalDate() {
        return mLastNotifiedInternalDate;
    }

    public void setLastNotifiedInternalDate(long mLastNotifiedDate) {
        this.mLastNotifiedInternalDate = mLastNotifiedDate;
    }

    public String getDraftsFolderName() {
        return mDraftsFolderName;
    }

    public void setDraftsFolderName(String draftsFolderName) {
        this.mDraftsFolderName = draftsFolderName;
    }

    public String getSentFolderName() {
        return mSentFolderName;
    }

    public void setSentFolderName(String sentFolderName) {
        this.mSentFolderName = sentFolderName;
    }

    public String getTrashFolderName() {
        return mTrashFolderName;
    }

    public void setTrashFolderName(String trashFolderName) {
        this.mTrashFolderName = trashFolderName;
    }

    public String getArchiveFolderName() {
        // A null name is reported as "-NONE-", the same marker loadAccount uses as the fallback
        // for the spam folder.
        return mArchiveFolderName == null ? "-NONE-" : mArchiveFolderName;
    }

    public void setArchiveFolderName(String archiveFolderName) {
        mArchiveFolderName = archiveFolderName;
    }

    public String getSpamFolderName() {
        return mSpamFolderName == null ? "-NONE-" : mSpamFolderName;
    }

    public void setSpamFolderName(String spamFolderName) {
        this.mSpamFolderName = spamFolderName;
    }

    public String getOutboxFolderName() {
        return mOutboxFolderName;
    }

    public void setOutboxFolderName(String outboxFolderName) {
        this.mOutboxFolderName = outboxFolderName;
    }

    public int getAccountNumber() {
        return mAccountNumber;
    }

    @Override
    public String toString() {
        return !StringUtils.isEmpty(email) ? email : super.toString();
    }

    /**
     * Identity is the UUID alone; the getClass() comparison means an instance of a subclass is not
     * equal to a plain Account with the same UUID.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Account account = (Account) o;
        return mUuid.equals(account.mUuid);
    }

    @Override
    public int hashCode() {
        return mUuid.hashCode();
    }

    public String getInboxFolderName() {
        return mInboxFolderName;
    }

    public void setInboxFolderName(String inboxFolderName) {
        mInboxFolderName = inboxFolderName;
    }

    public void setLoadExternalContentEnabled(boolean isLoadExternalImagesEnabled) {
        this.isLoadExternalImagesEnabled = isLoadExternalImagesEnabled;
    }

    public boolean isLoadExternalImagesEnabled() {
        return isLoadExternalImagesEnabled;
    }

    public NotificationSetting getNotificationSetting() {
        return mNotificationSetting;
    }

    /**
     * With a brand set, a literal comparison decides. With euebrand null, this check searches the
     * whole lowercased transport URI for any of the fragments, not just its host, unlike the other
     * brand checks.
     */
    public boolean isEue() {
        return euebrand == null ? transportUriContains(".1und1.", ".online.de", ".onlinehome.de") : BRAND_EUE.equals(euebrand);
    }

    public boolean isMailcom() {
        // With a null brand this matches when the transport host ends with the suffix or when the
        // email ends with the matching address domain.
        return euebrand == null ? transportUriHostEndsWith(".mail.com") || (getEmail() != null && getEmail().endsWith("@mail.com"))
                : BRAND_MAILCOM.equals(euebrand);
    }

    public boolean isWEBDE() {
        return euebrand == null ? transportUriHostEndsWith(".web.de") || (getEmail() != null && getEmail().endsWith("@web.de"))
                : BRAND_WEBDE.equals(euebrand);
    }

    public boolean isGMXNet() {
        return euebrand == null ? transportUriHostEndsWith(".gmx.net") || (getEmail() != null && getEmail().endsWith("@gmx.de"))
                : BRAND_GMXNET.equals(euebrand);
    }

    public boolean isGMXCom() {
        // With a null brand this needs the host suffix and a non-null email that does not end with
        // the address domain isMailcom() checks, so an account with no email does not match.
        return euebrand == null ? transportUriHostEndsWith(".gmx.com") && (getEmail() != null && !getEmail().endsWith("@mail.com"))
                : BRAND_GMXCOM.equals(euebrand);
    }

    public boolean isDach() {
        return isWEBDE() || isGMXNet() || isEue();
    }

    /**
     * The checks run in a fixed order and the first match wins, which matters when the null-brand
     * fallback lets several match; 4 is returned when none does. getUnifiedLoginName relies on 1
     * meaning that isWEBDE() held while isEue() and isMailcom() did not.
     */
    @Override
    public int getBrand() {
        return isEue() ? 3 : isMailcom() ? 2 : isWEBDE() ? 1 : isGMXNet() ? 5 : isGMXCom() ? 6 : 4;
    }

    public boolean supportsMyAccount() {
        return isGMXNet() || isGMXCom() || isMailcom() || isWEBDE();
    }


    @Override
    public android.accounts.Account getAndroidAccount() {
        // Uses the application context from the component, so it may create the system account
        // just as the overload below does.
        return getAndroidAccount(ComponentProvider.getApplicationComponent().getApplicationContext());
    }

    @Override
    public String getMobileContextEndpoint() {
        // Builds a fresh credential store and factory on each call; the endpoint is chosen by
        // euebrand.
        OAuthCredentialStore oAuthCredentialStore = new OAuthCredentialStore();
        return new JsonOAuth2ClientFactoryFactory(oAuthCredentialStore).oAuth2ClientFactory(euebrand).contextEndpoint();
    }

    public String getEuebrand() {
        return euebrand;
    }

    /**
     * Parses the transport URI and compares its lowercased host with each suffix. A null URI, a
     * URI without a host, or a syntax error gives false, and the syntax error is logged.
     */
    private boolean transportUriHostEndsWith(String... domains) {
        if (mTransportUri == null) {
            return false;
        }
        try {
            URI uri = new URI(mTransportUri);
            String host = uri.getHost();
            if (host == null) {
                return false;
            }
            for (String domain : domains) {
                if (host.toLowerCase(Locale.US).endsWith(domain)) {
                    return true;
                }
            }
        } catch (URISyntaxException e) {
            Timber.i(e, "No valid uri");
        }
        return false;
    }

    /**
     * Plain substring search over the lowercased URI that returns true at the first fragment
     * found.
     */
    private boolean transportUriContains(String... domains) {
        if (mTransportUri == null) {
            return false;
        }
        final String lowercaseUri = mTransportUri.toLowerCase(Locale.US);
        for (String domain : domains) {
            if (lowercaseUri.contains(domain)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Token login needs a concrete brand, so null or BRAND_UNKNOWN gives false.
     */
    public boolean canUseTokenLogin() {
        return euebrand != null && !BRAND_UNKNOWN.equals(euebrand);
    }

    public long getLastTimeUserEnteredAccount() {
        return mLastTimeUserEnteredAccount;
    }

    public void setLastTimeUserEnteredAccount(long mLastTimeUserEnteredAccount) {
        this.mLastTimeUserEnteredAccount = mLastTimeUserEnteredAccount;
    }

    @Override
    public String getRestServiceId() {
        // A first-match chain like getBrand but in a different order; returns null when no brand
        // check matches.
        return isWEBDE() ? application.getString(R.string.WEBDE_uas_service_id) :
                isMailcom() ? application.getString(R.string.MAILCOM_uas_service_id) :
                        isEue() ? application.getString(R.string.EUE_uas_service_id) :
                                isGMXNet() ? application.getString(R.string.GMX_uas_service_id) :
                                        isGMXCom() ? application.getString(R.string.GMXCOM_uas_service_id) : null;
    }

    public void setLastLoginFailed(boolean failed) {
        lastLoginFailed = failed;
    }

    public boolean isLastLoginFailed() {
        return lastLoginFailed;
    }

    /**
     * Builds a fresh quota object from the stored values on each call.
     */
    MailAccountQuota getMailaccountQuota(Preferences preferences) {
        SharedPreferences sharedPreferences = preferences.getPreferences();
        return new MailAccountQuota(mUuid, sharedPreferences);
    }

    public MailAccountQuota getMailaccountQuota() {
        return getMailaccountQuota(preferences);
    }


    public boolean isAlreadyAskedForPGPActivation() {
        return alreadyAskedForPGPActivation;
    }

    public void setAlreadyAskedForPGPActivation(boolean alreadyAskedForPGPActivation) {
        this.alreadyAskedForPGPActivation = alreadyAskedForPGPActivation;
    }

    public boolean isInDeleteProcess() {
        return inDeleteProcess;
    }

    public void setInDeleteProcess(boolean inDeleteProcess) {
        this.inDeleteProcess = inDeleteProcess;
    }

    public void setEuebrand(String euebrand) {
        this.euebrand = euebrand;
    }

    @Override
    public String getUasHost() {
        // The null guard is needed because a switch on a null String throws NullPointerException.
        // BRAND_UNKNOWN matches no case and falls through to null.
        if (euebrand != null) switch (euebrand) {
            case BRAND_WEBDE:
                return application.getString(R.string.WEBDE_uas_host);
            case BRAND_GMXNET:
                return application.getString(R.string.GMX_uas_host);
            case BRAND_GMXCOM:
                return application.getString(R.string.GMXCOM_uas_host);
            case BRAND_MAILCOM:
                return application.getString(R.string.MAILCOM_uas_host);
            case BRAND_EUE:
                return application.getString(R.string.EUE_uas_host);
        }
        return null;
    }

    @Override
    public String getHashedAccountId() {
        // Caches the first non-empty id; an empty result, including the one returned while
        // mobsiManager is null, is fetched again on the next call.
        if (StringUtils.isEmpty(hashedAccountId)) {
           return hashedAccountId =  mobsiManager == null ? "" : mobsiManager.getHashedAccountId();
        }
        return hashedAccountId;
    }

    @Override
    public int getOptOutFlag() {
        // Returns 1 while mobsiManager is null.
        return getTgpOptOutValue(1);
    }

    public String getCountryCodeIso() {
        if (StringUtils.isEmpty(countryCodeIso)) {
            return countryCodeIso = mobsiManager == null ? "" : mobsiManager.getAddressCountryIso();
        }
        return countryCodeIso;
    }

    public String getOTTLoginUrl() {
        // Null is returned before the switch, which would otherwise throw on a null String;
        // BRAND_EUE and any unlisted brand also get null.
        if (euebrand == null) {
            return null;
        }
        switch (euebrand) {
            case BRAND_WEBDE:
                return application.getString(R.string.WEBDE_login_host);
            case BRAND_GMXNET:
                return application.getString(R.string.GMX_login_host);
            case BRAND_GMXCOM:
                return application.getString(R.string.GMXCOM_login_host);
            case BRAND_MAILCOM:
                return application.getString(R.string.MAILCOM_login_host);
            default:
                return null;
        }
    }

    public String getOTTServiceId() {
        if (euebrand == null) {
            return null;
        }
        // Only three brands map to a service id; BRAND_GMXCOM, BRAND_EUE and any other value give
        // null.
        switch (euebrand) {
            case BRAND_WEBDE:
                return "interception.ott.webde";
            case BRAND_GMXNET:
                return "interception.ott.gmx";
            case BRAND_MAILCOM:
                return "interception.ott.mailcom";
        }
        return null;
    }

    public long getId() {
        // Maps the UUID to a numeric id through ConversionHelper; save uses this id to address the
        // account's identities.
        return ConversionHelper.getInstance().getAccountId(getUuid());
    }


    private UserData getUserData() {
        // URI.create throws NullPointerException for a null store URI and IllegalArgumentException
        // for a malformed one, so callers need a valid store URI set.
        return new UserData(URI.create(getStoreUri()));
    }

    /**
     * Unlike the plain setters, the store methods and cleanInterceptionUrl persist at once with
     * apply(), without waiting for save.
     */
    public void storeInterceptionUrl(String interceptionUrl) {
        this.interceptionUrl = interceptionUrl;
        final SharedPreferences.Editor editor = preferences.getPreferences().edit();
        editor.putString(mUuid + INTERCEPTION_URL_PREF, interceptionUrl);
        editor.apply();
    }

    public void storePostAviseState(PostAviseUserState postAviseUserState) {
        this.postAviseUserState = postAviseUserState;
        final SharedPreferences.Editor editor = preferences.getPreferences().edit();
        // loadAccount maps this ordinal back through values().
        editor.putInt(mUuid + PREF_POST_AVISE_USER_STATE, postAviseUserState.ordinal());
        editor.apply();
    }

    public PostAviseUserState getPostAviseUserState() {
        return postAviseUserState;
    }

    public void storeInterceptionOttTimestamp(long interceptionOttTimestamp) {
        this.interceptionOttTimestamp = interceptionOttTimestamp;
        final SharedPreferences.Editor editor = preferences.getPreferences().edit();
        editor.putLong(mUuid + INTERCEPTION_OTT_TIMESTAMP_PREF, interceptionOttTimestamp);
        editor.apply();
    }

    public void storeInterceptionShownTimestamp(long interceptionShownTimestamp) {
        this.interceptionShownTimestamp = interceptionShownTimestamp;
        final SharedPreferences.Editor editor = preferences.getPreferences().edit();
        editor.putLong(mUuid + INTERCEPTION_SHOWN_TIMESTAMP_PREF, interceptionShownTimestamp);
        editor.apply();
    }

    public String getInterceptionUrl() {
        // Reloads lazily from preferences while the field is null; after cleanInterceptionUrl the
        // key is gone too, so this still returns null.
        if (interceptionUrl == null) {
            interceptionUrl = preferences.getPreferences().getString(mUuid + INTERCEPTION_URL_PREF, null);
        }
        return interceptionUrl;
    }

    public long getInterceptionShownTimestamp() {
        // A stored 0 and a field that was never loaded look the same, so every call with 0 rereads
        // preferences.
        if (interceptionShownTimestamp == 0) {
            interceptionShownTimestamp = preferences.getPreferences().getLong(mUuid + INTERCEPTION_SHOWN_TIMESTAMP_PREF, 0);
        }
        return interceptionShownTimestamp;
    }

    public long getInterceptionOttTimestamp() {
        if (interceptionOttTimestamp == 0) {
            interceptionOttTimestamp = preferences.getPreferences().getLong(mUuid + INTERCEPTION_OTT_TIMESTAMP_PREF, 0);
        }
        return interceptionOttTimestamp;
    }

    /**
     * Clears the field and the key together so the lazy getter cannot reload the old URL.
     */
    public void cleanInterceptionUrl() {
        interceptionUrl = null;
        final SharedPreferences.Editor editor = preferences.getPreferences().edit();
        editor.remove(mUuid + INTERCEPTION_URL_PREF);
        editor.apply();
    }

    /**
     * Calendar sync depends on the brand alone; unlike contact sync, there is no stored flag to
     * widen it.
     */
    public boolean canUseCalendarSync() {
        return isCalDavSupportedBrand();
    }


    /**
     * True for the brands accepted by isCardDavSupportedBrand, or for any other brand once the
     * stored flag has been set.
     */
    public boolean canUseContactSync() {
        return isCardDavSupportedBrand() || canUseContactSync;
    }

    /**
     * Every brand except EUE counts, including BRAND_UNKNOWN.
     */
    private boolean isCalDavSupportedBrand() {
        return !isEue();
    }

    private boolean isCardDavSupportedBrand() {
        return isWEBDE() || isGMXNet() || isGMXCom() || isMailcom();
    }

    public void setSpamSettingNextCheck(long spamSettingNextCheck) {
        this.spamSettingNextCheck = spamSettingNextCheck;
    }

    public long getSpamSettingNextCheck() {
        return spamSettingNextCheck;
    }

    public SpamSetting.SpamMode getSpamSettingMode() {
        return spamSettingMode;
    }

    public void setSpamSettingMode(SpamSetting.SpamMode spamSettingMode) {
        this.spamSettingMode = spamSettingMode;
    }

    public AuthenticationMethod getAuthenticationMethod() {
        // OAuth2 for the four brands checked here; EUE and unknown brands use the legacy token.
        boolean useOAuth = isWEBDE() || isGMXCom() || isGMXNet() || isMailcom();
        return useOAuth ? AuthenticationMethod.OAUTH2 : AuthenticationMethod.LEGACY_TOKEN;
    }

    public void setCanUseContactSync(boolean canUseContactSync) {
        this.canUseContactSync = canUseContactSync;
    }

    /**
     * Set to true in memory by getAndroidAccount when it creates a system account, and persisted
     * by the next save.
     */
    public final boolean hasAndroidAccount() {
        return hasAndroidAccount;
    }

    /**
     * Builds the Account value without going through AccountManager; the name is the unified login
     * name and the type comes from a string resource.
     */
    public android.accounts.Account getShallowAndroidAccount(final Context context) {
        return new android.accounts.Account(getUnifiedLoginName(), context.getString(R.string.account_type));
    }

    private String getUnifiedLoginName() {
        final String loginName = getLoginName();
        // Only brand 1 gets the fixed domain appended, and only when the name has no '@': "user"
        // gains the suffix while "user@x" stays as it is. For brand 1 getLoginName must not return
        // null.
        return getBrand() == 1 && loginName.indexOf('@') < 0 ? loginName + "@web.de" : loginName;
    }

    /**
     * Looks the system account up by name and type and returns it when present; otherwise it adds
     * one with an empty password and no extras, and a failed add throws AccountCreationException.
     * hasAndroidAccount is set only on creation, not when an existing account is found.
     */
    public final android.accounts.Account getAndroidAccount(final Context context) {
        android.accounts.Account shallowAndroidAccount = getShallowAndroidAccount(context);
        AccountManager accountManager = AccountManager.get(context);
        android.accounts.Account[] accountsByType = accountManager.getAccountsByType(context.getString(R.string.account_type));
        for (android.accounts.Account account : accountsByType) {
            // Account equality compares name and type, so a match means the same unified login
            // name and account type.
            if (shallowAndroidAccount.equals(account)) {
                return shallowAndroidAccount;
            }
        }
        if (!accountManager.addAccountExplicitly(shallowAndroidAccount, "", null)) {
            Timber.e("Unable to create account %s", shallowAndroidAccount);
            throw new AccountCreationException(String.format("Couldn't create account %s", shallowAndroidAccount.type));
        }
        hasAndroidAccount = true;
        return shallowAndroidAccount;
    }

    public final Lazy<android.accounts.Account> getLazyAndroidAccount(final Context context) {
        // Defers the lookup or creation until get() is called, and each call to get() repeats it.
        return new Lazy<android.accounts.Account>() {
            @Override
            public android.accounts.Account get() {
                return getAndroidAccount(context);
            }
        };
    }


    public final void initializeContactSync(final Context context, boolean enabled) {
        initSync(context, enabled, ContactsContract.AUTHORITY);
    }

    public final void initializeCalendarSync(final Context context, boolean enabled) {
        initSync(context, enabled, CalendarContract.AUTHORITY);
    }

    /**
     * Queues one setup job for the authority and waits for it. getAndroidAccount runs before the
     * job, so the system account may be created even when the job then does nothing. Inside the
     * job, a brand config without the authority skips everything, and enabled=false leaves the
     * sync state unchanged.
     */
    private void initSync(final Context context, boolean enabled, final String authority) {
        ServiceOperationJobQueue jobQueue = new BasicServiceOperationJobQueueFactory(context).jobQueue(new SetupServiceIntents(context, authority));
        final android.accounts.Account account = getAndroidAccount(context);
        // The config is chosen by euebrand and tells which sync authorities this brand supports.
        final AuthorityConfigFactory configFactory = new JsonAuthorityConfigFactoryFactory(context).authorityConfigFactory(getEuebrand());
        try {
            jobQueue.job(
                    new ServiceOperation<SyncSetup>() {
                        @Override
                        public void perform(final SyncSetup setup) {
                            if (!configFactory.hasAuthority(authority)) {
                                Timber.d("Do not enable %s sync, because: hasAuthority -> %s", authority, configFactory.hasAuthority(authority));
                                return;
                            }
                            if (enabled) {
                                setup.updateSyncEnabled(account, true);
                            }
                        }
                    });
            jobQueue.waitForCompletion();
        } catch (final Exception ex) {
            Timber.e(ex, "Cannot create account or setup syncing");
        } finally {
            // Closed in finally so the queue is released both on success and after a logged error.
            jobQueue.close(context);
        }
    }

    public boolean hasServerSideIdentities() {
        return !isEue();
    }

    public boolean hasRemoteUserData() {
        return !isEue();
    }

    public boolean shouldShowNotifications() {
        // Notifications are on when push is on or when the check interval is 0 or more; with push
        // off, an interval of -1 or lower turns them off.
        return isUsingPush() || getAutomaticCheckIntervalMinutes() > -1;
    }


    public void setFoldersEtag(String etag) {
        foldersEtag = etag;
    }

    public String getFoldersEtag() {
        return foldersEtag;
    }


    public void setTcString(String tcString) {
        this.tcString = tcString;
    }

    public String getTcString() {
        return tcString;
    }


    public void setAcString(String acString) {
        this.acString = acString;
    }

    public String getAcString() {
        return acString;
    }

    public void setAlphabeticFolderSorting(boolean isAlphabeticSortingEnabled) {
        this.isAlphabeticSortingEnabled = isAlphabeticSortingEnabled;
    }

    public boolean isAlphabeticSortingEnabled() {
        return isAlphabeticSortingEnabled;
    }

    /**
     * Asks mobsiManager with the given default, or returns the default itself while mobsiManager
     * is null.
     */
    public int getTgpOptOutValue(int defaultOptOutValue) {
        return mobsiManager != null ? mobsiManager.getTGPOptOut(defaultOptOutValue) : defaultOptOutValue;
    }
}
