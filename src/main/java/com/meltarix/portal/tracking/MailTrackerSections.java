/*
 * Holds the fixed names and paths used for tracking, as format templates, plain strings and
 * prebuilt TrackerSection instances. The TrackerSection constants come in three shapes: a dotted
 * event name alone, that name plus a slash-separated path, or those two plus an IOLViewEvent type
 * and a short numeric string. The %s templates hold no values of their own and only become full
 * event names once their placeholders are filled, for example by String.format, with values such
 * as the onboarding tracker values declared beside them. Every field is static and final, and the
 * private constructor means the class is never instantiated.
 */
package com.meltarix.portal.tracking;

import com.meltarix.portal.android.mail.tracking.TrackerSection;

import de.infonline.lib.IOLViewEvent;

/**
 * Reading any TrackerSection field runs this class's static initializer, which constructs every
 * TrackerSection below in declaration order. If one of those constructors throws, the class fails
 * with ExceptionInInitializerError, and later accesses get NoClassDefFoundError. The String fields
 * are compile-time constants that javac copies into the classes that use them. A changed String
 * value therefore only reaches a caller after that caller is recompiled, while TrackerSection
 * fields are always read from here.
 */
public class MailTrackerSections {

    /**
     * Template with two %s slots, filled in order. Formatting it with "upsell" and "view" gives
     * "event.maillist.inboxad.upsell.view", the same text INBOX_AD_UPSELL_VIEW holds as a fixed
     * name further down. String.format throws MissingFormatArgumentException if it gets fewer than
     * two arguments, and it ignores any extra ones.
     */
    public static final String INBOX_AD = "event.maillist.inboxad.%s.%s";

    /**
     * A single word with no dots and no placeholder, so unlike the event names in this class it is
     * never a template and is used as it stands.
     */
    public static final String LABEL_FOLDER_NAME = "foldername";
    /**
     * Each SMART_INBOX_ONBOARDING_*_SUBSTITUTE template takes exactly one %s, always placed in the
     * segment right after "wizard". For example, filling this one with
     * SMART_INBOX_ONBOARDING_TRACKER_VALUE_TNT gives
     * "event.smartinbox.wizard.tntoptin.privacy.click".
     */
    public static final String SMART_INBOX_ONBOARDING_PRIVACY_CLICK_SUBSTITUTE = "event.smartinbox.wizard.%s.privacy.click";
    public static final String SMART_INBOX_ONBOARDING_SET_PERMISSION_SUCCESS_SUBSTITUTE = "event.smartinbox.wizard.%s.success";
    public static final String SMART_INBOX_ONBOARDING_SKIP_SUBSTITUTE = "event.smartinbox.wizard.%s.skip.click";
    /**
     * The five TRACKER_VALUE strings are the kind of value that fits the single slot of the
     * onboarding templates. Four of them also appear word for word as a segment in the SmartInbox
     * settings events further down: smartinboxoptin, manualoptin, shoppingoptin and smartadoptin.
     * Renaming one here without changing those fixed names would make the two families of names
     * diverge.
     */
    public static final String SMART_INBOX_ONBOARDING_TRACKER_VALUE_SMARTINBOX = "smartinboxoptin";
    public static final String SMART_INBOX_ONBOARDING_TRACKER_VALUE_TNT = "tntoptin";
    public static final String SMART_INBOX_ONBOARDING_TRACKER_VALUE_SMARTADS = "smartadoptin";
    public static final String SMART_INBOX_ONBOARDING_TRACKER_VALUE_MANUAL = "manualoptin";
    /**
     * Holds "shoppingoptin", not "tntoptin". As a result, _TNT and _TNT_LABEL produce two
     * different names when each is put into the same template.
     */
    public static final String SMART_INBOX_ONBOARDING_TRACKER_VALUE_TNT_LABEL = "shoppingoptin";
    public static final String SMART_INBOX_ONBOARDING_ACTIVATE_SUBSTITUTE = "event.smartinbox.wizard.%s.activate.click";
    /**
     * The two view templates begin with "pi." while the click templates begin with "event.". For
     * example, VIEW with SMARTADS gives "pi.smartinbox.wizard.smartadoptin.view", and VIEW_LEGAL
     * with MANUAL gives "pi.smartinbox.wizard.manualoptin.permissiondetail.view".
     */
    public static final String SMART_INBOX_ONBOARDING_VIEW_SUBSTITUTE = "pi.smartinbox.wizard.%s.view";
    public static final String SMART_INBOX_ONBOARDING_VIEW_LEGAL_SUBSTITUTE = "pi.smartinbox.wizard.%s.permissiondetail.view";
    public static final String SMART_INBOX_ONBOARDING_EXIT_SUBSTITUTE = "event.smartinbox.wizard.%s.exit.click";

    /**
     * Two-argument form: a dotted name plus a path under android/mail/pi. The name and the last
     * path segment need not match. Here the name ends in slidein.open while the path ends in
     * folderlist, so searching for one will not find the other.
     */
    public static final TrackerSection FOLDER_LIST_DRAWER = new TrackerSection("pi.slidein.open", "android/mail/pi/folderlist");
    public static final TrackerSection ATTACHMENTLIST = new TrackerSection("pi.attachmentlist", "android/mail/pi/attachmentlist");
    public static final TrackerSection FOLDERMANAGEMENT = new TrackerSection("pi.foldermanagement", "android/mail/pi/foldermanagement");
    /**
     * The name adds no dot between "maillist" and "refresh", and the path segment is written the
     * same way, so both read maillistrefresh.
     */
    public static final TrackerSection MAILLIST_REFRESH = new TrackerSection("pi.maillistrefresh", "android/mail/pi/maillistrefresh");

    //mail
    public static final TrackerSection MAILLIST = new TrackerSection("pi.maillist", "android/mail/pi/maillist", IOLViewEvent.IOLViewEventType.Appeared, "97");
    /**
     * Four-argument form: name, path, IOLViewEvent.IOLViewEventType.Appeared and a short numeric
     * string. The five constants in this mail group, starting with MAILLIST above, all pass
     * Appeared and "97". Only their names and paths differ.
     */
    public static final TrackerSection MESSAGEVIEW = new TrackerSection("pi.maildetail", "android/mail/pi/maildetail", IOLViewEvent.IOLViewEventType.Appeared, "97");
    public static final TrackerSection COMPOSE = new TrackerSection("pi.composemail", "android/mail/pi/composemail", IOLViewEvent.IOLViewEventType.Appeared, "97");
    public static final TrackerSection LOCKED = new TrackerSection("pi.lockscreen", "android/mail/pi/lockscreen", IOLViewEvent.IOLViewEventType.Appeared, "97");
    /**
     * The name ends in move.targetfolder while the path ends in movemail. This is another case
     * where the two strings of a two-part section do not mirror each other.
     */
    public static final TrackerSection MOVETARGETFOLDER = new TrackerSection("pi.mail.move.targetfolder", "android/mail/pi/movemail", IOLViewEvent.IOLViewEventType.Appeared, "97");

    /**
     * Has the same name, path and event type as MAILLIST, and differs only in the fourth argument:
     * "264" instead of "97". Any code that tells sections apart only by name or path cannot
     * separate these two constants.
     */
    public static final TrackerSection MAILLIST_FIRST = new TrackerSection("pi.maillist", "android/mail/pi/maillist", IOLViewEvent.IOLViewEventType.Appeared, "264");

    // settings
    public static final TrackerSection SETTINGS = new TrackerSection("pi.settings", "android/mail/pi/settings", IOLViewEvent.IOLViewEventType.Appeared, "280");
    /**
     * SETTINGS and ACCOUNT_SETTINGS both pass Appeared and "280". With the mail group and
     * MAILLIST_FIRST, they make up the eight four-argument constants here, which use only the
     * strings "97", "264" and "280".
     */
    public static final TrackerSection ACCOUNT_SETTINGS = new TrackerSection("pi.accountsettings", "android/mail/pi/accountsettings", IOLViewEvent.IOLViewEventType.Appeared, "280");

    // account setup
    public static final TrackerSection ACCOUNT_ADD_START = new TrackerSection("pi.setup.accountadd.start");
    /**
     * One-argument form with only a name. The account setup steps start, contactsync and success
     * all share the prefix pi.setup.accountadd and differ only in their last segment.
     */
    public static final TrackerSection ACCOUNT_ADD_CONTACT_SYNC = new TrackerSection("pi.setup.accountadd.contactsync");
    public static final TrackerSection ACCOUNT_ADD_SUCCESS = new TrackerSection("pi.setup.accountadd.success");

    // events
    public static final TrackerSection ATTACHMENT_ADDED_CLOUD = new TrackerSection("event.attachmentlist.add.cloud");
    /**
     * The attachment-add events share event.attachmentlist.add and end in the source: cloud, foto
     * or file.
     */
    public static final TrackerSection ATTACHMENT_ADDED_FOTO = new TrackerSection("event.attachmentlist.add.foto");
    public static final TrackerSection ATTACHMENT_ADDED_FILE = new TrackerSection("event.attachmentlist.add.file");
    /**
     * A single enable event with no matching disable event in this class.
     */
    public static final TrackerSection PIN_LOCK_ENABLED = new TrackerSection("event.pinlock.enabled");
    /**
     * Starts with "event." yet still carries a path under android/mail/pi, which the other event
     * constants around it do not.
     */
    public static final TrackerSection FOLDER_REFRESH = new TrackerSection("event.folderrefresh", "android/mail/pi/folderrefresh");

    /**
     * The maillist action events are named event.maillist.<action>. Variants of an action, such as
     * delete.swipe or toggle_star.inline, add a suffix instead of using a new action name, so a
     * prefix match on the base action also catches its variants.
     */
    public static final TrackerSection MAILLIST_SELECT_ALL= new TrackerSection("event.maillist.select_all");
    public static final TrackerSection MAILLIST_DESELECT_ALL = new TrackerSection("event.maillist.deselect_all");
    public static final TrackerSection MAILLIST_DELETE = new TrackerSection("event.maillist.delete");
    public static final TrackerSection MAILLIST_DELETE_BY_SWIPE = new TrackerSection("event.maillist.delete.swipe");
    public static final TrackerSection MAILLIST_REPLY = new TrackerSection("event.maillist.reply");
    public static final TrackerSection MAILLIST_REPLY_ALL = new TrackerSection("event.maillist.reply_all");
    public static final TrackerSection MAILLIST_FORWARD = new TrackerSection("event.maillist.forward");
    public static final TrackerSection MAILLIST_MOVE = new TrackerSection("event.maillist.move");
    public static final TrackerSection MAILLIST_TOGGLE_READ = new TrackerSection("event.maillist.toggle_read");
    public static final TrackerSection MAILLIST_MARK_AS_SPAM = new TrackerSection("event.maillist.mark_as_spam");
    public static final TrackerSection MAILLIST_MARK_AS_NOT_SPAM = new TrackerSection("event.maillist.mark_as_not_spam");
    /**
     * Grouped with the maillist actions, but its name starts event.jump.mailview rather than
     * event.maillist. A prefix match on event.maillist does not include it.
     */
    public static final TrackerSection MAILLIST_JUMP_BACK_FROM_MAILLIST = new TrackerSection("event.jump.mailview.to.maillist");
    public static final TrackerSection MAILLIST_TOGGLE_STAR = new TrackerSection("event.maillist.toggle_star");
    public static final TrackerSection MAILLIST_TOGGLE_STAR_INLINE = new TrackerSection("event.maillist.toggle_star.inline");
    public static final TrackerSection LOAD_MORE_MAILS_CLICKED = new TrackerSection("event.maillist.loadmore.clicked");
    public static final TrackerSection LOAD_MORE_MAILS_SCROLL = new TrackerSection("event.maillist.loadmore.scrolling");
    public static final TrackerSection MAILLIST_FOLDER_MANAGEMENT_CLICK = new TrackerSection("event.maillist.foldermanagement.click");
    /**
     * Uses the "click." prefix. It is a different name from ATTACHMENT_PREVIEW_EVENT_OPEN further
     * down, which reads event.mail.attachment.preview.open, even though both end in preview.open.
     */
    public static final TrackerSection MAILLIST_ATTACHMENT_CLICK = new TrackerSection("click.maillist.attachment.preview.open");
    /**
     * The filter events are a menu click, then a select and a deselect for each of the unread,
     * attachments and favorite filters, and finally one deselect_all. That makes eight names under
     * event.maillist.filter.
     */
    public static final TrackerSection OPEN_FILTER_MENU_EVENT = new TrackerSection("event.maillist.filter.click");
    public static final TrackerSection SELECT_UNREAD_FILTER_EVENT = new TrackerSection("event.maillist.filter.unread.select");
    public static final TrackerSection DESELECT_UNREAD_FILTER_EVENT = new TrackerSection("event.maillist.filter.unread.deselect");
    public static final TrackerSection SELECT_ATTACHMENT_FILTER_EVENT = new TrackerSection("event.maillist.filter.attachments.select");
    public static final TrackerSection DESELECT_ATTACHMENT_FILTER_EVENT = new TrackerSection("event.maillist.filter.attachments.deselect");
    public static final TrackerSection SELECT_FAVORITES_FILTER_EVENT = new TrackerSection("event.maillist.filter.favorite.select");
    public static final TrackerSection DESELECT_FAVORITES_FILTER_EVENT = new TrackerSection("event.maillist.filter.favorite.deselect");
    public static final TrackerSection DESELECT_ALL_FILTERS_EVENT = new TrackerSection("event.maillist.filter.deselect_all");

    /**
     * The mail view actions mirror several maillist ones (delete, reply, reply_all, forward, move,
     * spam) but sit under event.mailview. The same action therefore yields a different name
     * depending on the screen.
     */
    public static final TrackerSection MAILVIEW_DELETE = new TrackerSection("event.mailview.delete");
    public static final TrackerSection MAILVIEW_REPLY = new TrackerSection("event.mailview.reply");
    public static final TrackerSection MAILVIEW_REPLY_ALL = new TrackerSection("event.mailview.reply_all");
    /**
     * The .fab. names are separate from event.mailview.reply and event.mailview.reply_all, so the
     * two entry points to reply produce different names.
     */
    public static final TrackerSection MAILVIEW_REPLY_FAB = new TrackerSection("event.mailview.fab.reply");
    public static final TrackerSection MAILVIEW_REPLY_ALL_FAB = new TrackerSection("event.mailview.fab.reply_all");
    public static final TrackerSection MAILVIEW_FORWARD = new TrackerSection("event.mailview.forward");
    /**
     * Swipes between mails are named by direction, previous or next, each with a .swipe suffix.
     */
    public static final TrackerSection MAILVIEW_SWIPE_TO_PREVIOUS_MAIL = new TrackerSection("event.mailview.previous.swipe");
    public static final TrackerSection MAILVIEW_SWIPE_TO_NEXT_MAIL = new TrackerSection("event.mailview.next.swipe");
    public static final TrackerSection MAILVIEW_MOVE = new TrackerSection("event.mailview.move");
    public static final TrackerSection MAILVIEW_MARK_AS_UNREAD = new TrackerSection("event.mailview.mark_as_unread");
    public static final TrackerSection MAILVIEW_MARK_AS_SPAM = new TrackerSection("event.mailview.mark_as_spam");
    public static final TrackerSection MAILVIEW_MARK_AS_NOT_SPAM = new TrackerSection("event.mailview.mark_as_not_spam");
    public static final TrackerSection MAILVIEW_LOCK_APP = new TrackerSection("event.mailview.lock_app");
    public static final TrackerSection MAILVIEW_FAVORITE = new TrackerSection("event.mailview.favorite");
    public static final TrackerSection MAILVIEW_RFC_HEADERS_DIALOG = new TrackerSection("event.mailview.rfcheaders");
    /**
     * There are two newsletter dialogs, spamdialog and unsubscribedialog, each with its own view
     * event and click events. Only the spam dialog has a spam click, and only the unsubscribe
     * dialog has a cancel click.
     */
    public static final TrackerSection MAILVIEW_UNSUBSCRIBE_SPAM_DIALOG_VIEW = new TrackerSection("event.spamdialog.newsletter.view");
    public static final TrackerSection MAILVIEW_UNSUBSCRIBE_SPAM_DIALOG_SPAM = new TrackerSection("event.spamdialog.newsletter.spam.click");
    public static final TrackerSection MAILVIEW_UNSUBSCRIBE_SPAM_DIALOG_UNSUBSCRIBE = new TrackerSection("event.spamdialog.newsletter.unsubscribe.click");
    public static final TrackerSection MAILVIEW_UNSUBSCRIBE_DIALOG_VIEW = new TrackerSection("event.unsubscribedialog.newsletter.view");
    public static final TrackerSection MAILVIEW_UNSUBSCRIBE_DIALOG_UNSUBSCRIBE = new TrackerSection("event.unsubscribedialog.newsletter.unsubscribe.click");
    public static final TrackerSection MAILVIEW_UNSUBSCRIBE_DIALOG_CANCEL = new TrackerSection("event.unsubscribedialog.newsletter.cancel.click");
    public static final TrackerSection MAILVIEW_PRINT = new TrackerSection("event.mailview.print_mail");
    /**
     * These three use the "click." prefix rather than "event.". The "always" variant extends the
     * loadcontent name with one more segment.
     */
    public static final TrackerSection MAILVIEW_SHOW_EXTERNAL_CONTENT = new TrackerSection("click.mailview.loadcontent");
    public static final TrackerSection MAILVIEW_SHOW_EXTERNAL_CONTENT_ALWAYS = new TrackerSection("click.mailview.loadcontent.always");
    public static final TrackerSection MAILVIEW_EXPAND_HEADER = new TrackerSection("click.mailview.fullheader");

    /**
     * The send result is split into a success name and a failure name instead of one name with a
     * value.
     */
    public static final TrackerSection MAILSEND_SUCCESS = new TrackerSection("event.sendmail.success");
    public static final TrackerSection MAILSEND_FAILURE = new TrackerSection("event.sendmail.failure");

    /**
     * Each draft upload outcome gets its own name under event.drafts. The two exception cases are
     * told apart by their last segment, other_error versus quota.
     */
    public static final TrackerSection DRAFT_SYNC_ABORTED_OVER_QUOTA = new TrackerSection("event.drafts.over_mailaccount_quota");
    public static final TrackerSection DRAFT_SYNC_ATTACHMENT_TOO_BIG = new TrackerSection("event.drafts.attachment_too_big");
    public static final TrackerSection DRAFT_SYNC_EXCEPTIONON_DRAFT_SYNC_OTHER_ERROR = new TrackerSection("event.drafts.exception_on_upload_other_error");
    public static final TrackerSection DRAFT_SYNC_EXCEPTION_ON_DRAFT_SYNC_QUOTA = new TrackerSection("event.drafts.exception_on_upload_quota");

    /**
     * A single fixed name for the failed-login dialog.
     */
    public static final TrackerSection LOGIN_FAILED_DIALOG = new TrackerSection("event.login_failed.dialog");

    /**
     * The tapped variant adds one segment to the quota attachment name, so both share the prefix
     * event.error.quota.attachment.
     */
    public static final TrackerSection OVER_QUOTA_ADDING_ATTACHMENT = new TrackerSection("event.error.quota.attachment");
    public static final TrackerSection OVER_QUOTA_ADDING_ATTACHMENT_TAPPED = new TrackerSection("event.error.quota.attachment.tapped");
    /**
     * The drawer upselling click and view share event.navigator.club. The view form adds a .view
     * suffix, while the click has none.
     */
    public static final TrackerSection UP_SELLING_NAVIGATION_DRAWER_CLICK = new TrackerSection("event.navigator.club");
    public static final TrackerSection UP_SELLING_NAVIGATION_DRAWER_VIEW = new TrackerSection("event.navigator.club.view");

    /**
     * All four notification actions use the prefix click.mail.notification, including the dismiss
     * case.
     */
    public static final TrackerSection NOTIFICATION_CLICKED_DELETE = new TrackerSection("click.mail.notification.delete");
    public static final TrackerSection NOTIFICATION_CLICKED_ANSWER = new TrackerSection("click.mail.notification.reply");
    public static final TrackerSection NOTIFICATION_CLICKED_MARK_AS_READ = new TrackerSection("click.mail.notification.read");
    public static final TrackerSection NOTIFICATION_DISMISSED = new TrackerSection("click.mail.notification.dismiss");

    /**
     * A single fixed name with no placement or type segment.
     */
    public static final TrackerSection ADVERTISEMENT_SHOWN = new TrackerSection("event.advertisement.shown");

    /**
     * The name contains a hyphen, unlike the underscore and dot separators used elsewhere in this
     * class.
     */
    public static final TrackerSection GOOGLE_ADS_PRELOAD_FROM_MAILVIEW_NOTIFICATION = new TrackerSection("event.mailview.preload-googleads");

    /**
     * The trusted events come in a list form and a detail form, under event.maillist and
     * event.maildetail respectively.
     */
    public static final TrackerSection TRUSTED_MAILLIST = new TrackerSection("event.maillist.trusted");
    public static final TrackerSection TRUSTED_MAILDETAIL = new TrackerSection("event.maildetail.trusted");

    /**
     * Push settings have enabled and disabled names plus a third name for opening the system
     * settings.
     */
    public static final TrackerSection PUSH_NOTIFICATION_ENABLED = new TrackerSection("event.push_notification.enabled");
    public static final TrackerSection PUSH_NOTIFICATION_DISABLED = new TrackerSection("event.push_notification.disabled");
    public static final TrackerSection PUSH_NOTIFICATION_OS_SETTINGS_OPENED = new TrackerSection("event.push_notification.ossettings");
    /**
     * Uses event.error as its prefix, like the quota error events, rather than the "error." prefix
     * used by NO_REFRESH_FOR_PUSH_HAPPENED_UNTIL_APP_START.
     */
    public static final TrackerSection ERROR_PROCESS_NAME_UNKNOWN = new TrackerSection("event.error.unknown_process_name");


    // PGP tracking
    public static final TrackerSection PGP_ACTIVATION_POPUP = new TrackerSection("event.pgp.activation_popup");
    /**
     * The PGP activation events all sit under event.pgp. The popup has ok and cancel, the QR scan
     * has cancel, and the flow has enter_code and activation_finished.
     */
    public static final TrackerSection PGP_ACTIVATION_POPUP_OK = new TrackerSection("event.pgp.activation_popup.ok");
    public static final TrackerSection PGP_ACTIVATION_POPUP_CANCEL = new TrackerSection("event.pgp.activation_popup.cancel");
    public static final TrackerSection PGP_ACTIVATION_SCAN_QR_CODE = new TrackerSection("event.pgp.qr_scan");
    public static final TrackerSection PGP_ACTIVATION_SCAN_QR_CODE_CANCEL = new TrackerSection("event.pgp.qr_scan.cancel");
    public static final TrackerSection PGP_ACTIVATION_ENTER_CODE = new TrackerSection("event.pgp.enter_code");
    public static final TrackerSection PGP_ACTIVATION_FINISHED = new TrackerSection("event.pgp.activation_finished");

    /**
     * A single decryption event under event.pgp.mail_view.
     */
    public static final TrackerSection PGP_MAIL_DECRYPTED = new TrackerSection("event.pgp.mail_view.mail_decrypted");

    /**
     * The compose-side PGP events sit under event.pgp.mail_compose. The no-public-key dialog has a
     * base name and a .remove suffix.
     */
    public static final TrackerSection PGP_COMPOSE_PGP_TOGGLE_CLICKED = new TrackerSection("event.pgp.mail_compose.toggle_clicked");
    public static final TrackerSection PGP_COMPOSE_PGP_NO_PUBLIC_KEY = new TrackerSection("event.pgp.mail_compose.no_public_key_dialog");
    public static final TrackerSection PGP_COMPOSE_PGP_NO_PUBLIC_KEY_REMOVE = new TrackerSection("event.pgp.mail_compose.no_public_key_dialog.remove");
    public static final TrackerSection PGP_COMPOSE_PGP_MAIL_SENT = new TrackerSection("event.pgp.mail_compose.mail_sent");

    public static final TrackerSection PGP_KEY_MANAGEMENT_OPENED = new TrackerSection("event.pgp.key_management.open");


    /**
     * Permission results are named event.permission.<resource>_<screen>_<granted|denied>. Each
     * resource and screen pair declared here has exactly one granted and one denied constant.
     */
    public static final TrackerSection PERMISSION_FILESYSTEM_MAILVIEW_GRANTED = new TrackerSection ("event.permission.filesystem_mailview_granted");
    public static final TrackerSection PERMISSION_FILESYSTEM_MAILVIEW_DENIED = new TrackerSection ("event.permission.filesystem_mailview_denied");

    public static final TrackerSection PERMISSION_FILESYSTEM_COMPOSE_GRANTED = new TrackerSection("event.permission.filesystem_compose_granted");
    public static final TrackerSection PERMISSION_FILESYSTEM_COMPOSE_DENIED = new TrackerSection("event.permission.filesystem_compose_denied");

    public static final TrackerSection PERMISSION_CONTACT_COMPOSE_GRANTED = new TrackerSection("event.permission.contacts_compose_granted");
    public static final TrackerSection PERMISSION_CONTACT_COMPOSE_DENIED = new TrackerSection("event.permission.contacts_compose_denied");

    public static final TrackerSection PERMISSION_CONTACT_SETTINGS_GRANTED = new TrackerSection("event.permission.contacts_settings_granted");
    public static final TrackerSection PERMISSION_CONTACT_SETTINGS_DENIED = new TrackerSection("event.permission.contacts_settings_denied");

    public static final TrackerSection PERMISSION_CONTACT_LOGIN_GRANTED = new TrackerSection("event.permission.contacts_login_granted");
    public static final TrackerSection PERMISSION_CONTACT_LOGIN_DENIED = new TrackerSection("event.permission.contacts_login_denied");

    public static final TrackerSection PERMISSION_CALENDAR_SETTINGS_GRANTED = new TrackerSection ("event.permission.calendar_settings_granted");
    public static final TrackerSection PERMISSION_CALENDAR_SETTINGS_DENIED = new TrackerSection ("event.permission.calendar_settings_denied");

    /**
     * The registration names are clicked, canceled, finished and a thirdparty.landingpage variant,
     * all under event.registration.
     */
    public static final TrackerSection REGISTRATION_CLICKED = new TrackerSection("event.registration.clicked");
    public static final TrackerSection REGISTRATION_CANCELED = new TrackerSection("event.registration.canceled");
    public static final TrackerSection REGISTRATION_FINISHED = new TrackerSection("event.registration.finished");
    public static final TrackerSection REGISTRATION_THIRD_PARTY_LANDING_PAGE = new TrackerSection("event.registration.thirdparty.landingpage");

    /**
     * A single name marking that the interstitial cap was hit.
     */
    public static final TrackerSection INTERSTITIAL_CAPPING_REACHED = new TrackerSection("event.interstitial.cap_hit");


    /**
     * The regular and compact widgets each have their own added and removed names. The compact
     * ones use app_widget_compact as the second segment.
     */
    public static final TrackerSection APP_WIDGET_ADDED = new TrackerSection("event.app_widget.added");
    public static final TrackerSection APP_WIDGET_COMPACT_ADDED = new TrackerSection("event.app_widget_compact.added");
    public static final TrackerSection APP_WIDGET_REMOVED = new TrackerSection("event.app_widget.removed");
    public static final TrackerSection APP_WIDGET_COMPACT_REMOVED = new TrackerSection("event.app_widget_compact.removed");

    /**
     * News push has on, on.auto, off, received and a notification click. on.auto extends the on
     * name, so a prefix match on on catches both.
     */
    public static final TrackerSection NEWS_PUSH_ON = new TrackerSection("event.magazine.news.push.on");
    public static final TrackerSection NEWS_PUSH_ON_AUTO = new TrackerSection("event.magazine.news.push.on.auto");
    public static final TrackerSection NEWS_PUSH_OFF = new TrackerSection("event.magazine.news.push.off");
    public static final TrackerSection NEWS_PUSH_RECEIVED = new TrackerSection("event.magazine.news.push.received");
    public static final TrackerSection NEWS_NOTIFICATION_CLICK = new TrackerSection("event.magazine.news.notification.click");

    /**
     * A refresh click under event.magazine.
     */
    public static final TrackerSection NEWS_REFRESH_CLICK = new TrackerSection("event.magazine.refresh.click");

    /**
     * Uses event.tabbar, not event.magazine, even though it concerns news.
     */
    public static final TrackerSection NEWS_ATTENTION_MESSAGE_DISPLAYED = new TrackerSection("event.tabbar.attention.news.shown");

    /**
     * The rating dialog has one shown name and four action names: cancel, feedback, now and
     * dismiss.
     */
    public static final TrackerSection RATING_DIALOG_SHOWN = new TrackerSection("event.rating.dialog.show");
    public static final TrackerSection RATING_DIALOG_ACTION_CANCEL = new TrackerSection("event.rating.dialog.action.cancel");
    public static final TrackerSection RATING_DIALOG_ACTION_FEEDBACK = new TrackerSection("event.rating.dialog.action.feedback");
    public static final TrackerSection RATING_DIALOG_ACTION_NOW = new TrackerSection("event.rating.dialog.action.now");
    public static final TrackerSection RATING_DIALOG_ACTION_DISMISS = new TrackerSection("event.rating.dialog.action.dismiss");

    /**
     * A single name under event.fix.
     */
    public static final TrackerSection FIX_LAST_NOTIFIED_DATE_FROM_FUTURE = new TrackerSection("event.fix.future.notified.date");

    //Smart Service
    public static final TrackerSection ACCESSIBILITY_USED = new TrackerSection("event.accessibility.inuse");
    /**
     * The Smart Service names mix prefixes. Most use event.smartservice,
     * SMART_INBOX_CATEGORY_SHOWN uses pi.smartinbox, and the MY_ORDERS constants use
     * event.category. For example, TNT_EVENT_MY_ORDERS_VIEW is "event.category.shipperlogo.view",
     * so a constant's name does not show its prefix.
     */
    public static final TrackerSection SMART_SERVICE_SHOWN = new TrackerSection("event.smartservice.view");
    public static final TrackerSection SMART_SERVICE_CATEGORY_CLICK = new TrackerSection("event.smartservice.category.click");
    public static final TrackerSection SMART_SERVICE_LINK_CLICK = new TrackerSection("event.smartservice.link.click");
    public static final TrackerSection TNT_SMART_SERVICE_SHIPPER_DETAILS_SHOWN = new TrackerSection("event.smartservice.shipperdetails.view");
    public static final TrackerSection SMART_INBOX_CATEGORY_SHOWN = new TrackerSection("pi.smartinbox.category.view");
    public static final TrackerSection TNT_EVENT_SMART_SERVICE_EXPAND_INFO = new TrackerSection("event.smartservice.shipperdetails.open");
    public static final TrackerSection TNT_EVENT_SMART_SERVICE_REDUCE_INFO = new TrackerSection("event.smartservice.shipperdetails.close");
    public static final TrackerSection TNT_EVENT_MY_ORDERS_VIEW = new TrackerSection("event.category.shipperlogo.view");
    /**
     * The hide, show-again and undo names share event.category.item. Undo appends .undone to the
     * hide name.
     */
    public static final TrackerSection TNT_EVENT_MY_ORDERS_ORDER_DELETED_CLICK = new TrackerSection("event.category.item.hide");
    public static final TrackerSection TNT_EVENT_MY_ORDERS_ORDER_SHOW_AGAIN_CLICK = new TrackerSection("event.category.item.showagain");
    public static final TrackerSection TNT_EVENT_MY_ORDERS_HIDE_UNDO_CLICK = new TrackerSection("event.category.item.hide.undone");
    public static final TrackerSection TNT_EVENT_MY_ORDERS_RELATED_MAILS_CLICK = new TrackerSection("event.smartservice.delivery.mails.click");

    /**
     * The search screen is a pi. name and the results are an event. name.
     */
    public static final TrackerSection SEARCH_SCREEN_ACCESSED = new TrackerSection("pi.search");
    public static final TrackerSection SEARCH_RESULTS_EVENT = new TrackerSection("event.searchresults");

    /**
     * The big teaser has view, action and dismiss names. Its view uses pi. while the list item
     * teaser's view uses event., so the two view names differ in prefix as well as in teaser type.
     */
    public static final TrackerSection PCL_BIG_DISPLAYED = new TrackerSection("pi.bigteaser.view");
    public static final TrackerSection PCL_BIG_CONFIG_CLICK = new TrackerSection("event.bigteaser.action");
    public static final TrackerSection PCL_BIG_CLOSE = new TrackerSection("event.bigteaser.dismiss");

    public static final TrackerSection PCL_LISTITEM_DISPLAYED = new TrackerSection("event.listitemteaser.view");
    public static final TrackerSection PCL_LISTITEM_ACTION_CLICK = new TrackerSection("event.listitemteaser.action");
    public static final TrackerSection PCL_LISTITEM_CLOSE = new TrackerSection("event.listitemteaser.dismiss");

    /**
     * The only constant with the plain "error." prefix.
     */
    public static final TrackerSection NO_REFRESH_FOR_PUSH_HAPPENED_UNTIL_APP_START = new TrackerSection("error.no.refresh.for.push");

    //SmartInbox Settings
    public static final TrackerSection SMART_INBOX_SETTINGS_OVERVIEW_SHOWN = new TrackerSection("pi.settings.mail.smartinbox.view");
    /**
     * The SmartInbox settings page views use pi.settings.mail.smartinbox, and the actions on them
     * use event.settings.mail.smartinbox.
     */
    public static final TrackerSection SMART_INBOX_SETTINGS_OVERVIEW_BACK = new TrackerSection("event.settings.mail.smartinbox.end.click");
    public static final TrackerSection SMART_INBOX_SETTINGS_MORE_INFO_LINK_CLICK = new TrackerSection("event.settings.mail.smartinbox.moreinfo.link.click");

    public static final TrackerSection SMART_INBOX_SETTINGS_SHOWN = new TrackerSection("pi.settings.mail.smartinbox.general.view");
    /**
     * The opt-in switch has select, unselect and missing names carrying the smartinboxoptin
     * segment. SMART_INBOX_PERMISSION_SUCCESS uses optin.success without that segment.
     */
    public static final TrackerSection SMART_INBOX_PERMISSION_SELECTED = new TrackerSection("event.settings.mail.smartinbox.smartinboxoptin.select");
    public static final TrackerSection SMART_INBOX_PERMISSION_UNSELECTED = new TrackerSection("event.settings.mail.smartinbox.smartinboxoptin.unselect");
    public static final TrackerSection SMART_INBOX_PERMISSION_MISSING = new TrackerSection("event.settings.mail.smartinbox.smartinboxoptin.missing");
    public static final TrackerSection SMART_INBOX_PERMISSION_SUCCESS = new TrackerSection("event.settings.mail.smartinbox.optin.success");

    /**
     * The names carry the manualoptin segment, the same text as
     * SMART_INBOX_ONBOARDING_TRACKER_VALUE_MANUAL.
     */
    public static final TrackerSection QUALITY_PERMISSION_SELECTED = new TrackerSection("event.settings.mail.smartinbox.manualoptin.select");
    public static final TrackerSection QUALITY_PERMISSION_UNSELECTED = new TrackerSection("event.settings.mail.smartinbox.manualoptin.unselect");

    /**
     * The view uses the segment "shopping" while the select and unselect names use
     * "shoppingoptin", the same text as SMART_INBOX_ONBOARDING_TRACKER_VALUE_TNT_LABEL.
     */
    public static final TrackerSection PACKAGE_TRACKING_SETTING_SHOWN = new TrackerSection("pi.settings.mail.smartinbox.shopping.view");
    public static final TrackerSection PACKAGE_TRACKING_PERMISSION_SELECTED = new TrackerSection("event.settings.mail.smartinbox.shoppingoptin.select");
    public static final TrackerSection PACKAGE_TRACKING_PERMISSION_UNSELECTED = new TrackerSection("event.settings.mail.smartinbox.shoppingoptin.unselect");

    /**
     * The view uses "smartad" while the select and unselect names use "smartadoptin", the same
     * text as SMART_INBOX_ONBOARDING_TRACKER_VALUE_SMARTADS.
     */
    public static final TrackerSection SMART_AD_PERMISSION_SHOWN = new TrackerSection("pi.settings.mail.smartinbox.smartad.view");
    public static final TrackerSection SMART_AD_PERMISSION_SELECTED = new TrackerSection("event.settings.mail.smartinbox.smartadoptin.select");
    public static final TrackerSection SMART_AD_PERMISSION_UNSELECTED = new TrackerSection("event.settings.mail.smartinbox.smartadoptin.unselect");

    //SmartInbox OnBoarding
    public static final TrackerSection SMART_INBOX_ONBOARDING_DRAWER_ENTRY_CLICK = new TrackerSection("event.smartinbox.navigator.wizard.click");
    /**
     * The drawer entry names are fixed strings under event.smartinbox.navigator.wizard and are not
     * built from the onboarding templates, so the template values never appear in them.
     */
    public static final TrackerSection SMART_INBOX_ONBOARDING_DRAWER_ENTRY_VIEW = new TrackerSection("event.smartinbox.navigator.wizard.view");

    /**
     * The warning dialog has a view name and two click names, deactivate.all and
     * backtopermissions. All three sit under event.smartinbox.wizard.dialog.
     */
    public static final TrackerSection SMART_INBOX_ONBOARDING_DISPLAY_WARNING_DIALOG = new TrackerSection("event.smartinbox.wizard.dialog.optin.missing.view");
    public static final TrackerSection SMART_INBOX_ONBOARDING_DEACTIVATE_ALL = new TrackerSection("event.smartinbox.wizard.dialog.deactivate.all.click");
    public static final TrackerSection SMART_INBOX_ONBOARDING_DISMISS_WARNING_DIALOG = new TrackerSection("event.smartinbox.wizard.dialog.backtopermissions.click");


    /**
     * Uses interstitialad, not interstitial as in INTERSTITIAL_CAPPING_REACHED, so the two share
     * no common prefix.
     */
    public static final TrackerSection INTERSTITIAL_CLOSE = new TrackerSection("event.interstitialad.close");

    //Newsletter OptIn
    public static final TrackerSection NEWSLETTER_OPT_IN_BOTTOM_SHEET_MORE_INFO = new TrackerSection("pi.maildetail.consent.legaldetail");
    /**
     * The bottom sheet and the legal page each map opt-in to an "action" segment and opt-out to a
     * "later" segment. MORE_INFO above is a pi.maildetail name, while the legal page events below
     * use event.mailview.
     */
    public static final TrackerSection NEWSLETTER_OPT_IN_BOTTOM_SHEET_SHOW = new TrackerSection("event.mailview.consent.view");
    public static final TrackerSection NEWSLETTER_OPT_IN_BOTTOM_SHEET_DISMISS = new TrackerSection("event.mailview.consent.dismiss");
    public static final TrackerSection NEWSLETTER_OPT_IN_BOTTOM_SHEET_OPT_IN = new TrackerSection("event.mailview.consent.action");
    public static final TrackerSection NEWSLETTER_OPT_IN_BOTTOM_SHEET_OPT_OUT = new TrackerSection("event.mailview.consent.later");

    /**
     * These add legaldetail to the bottom sheet names, so each bottom sheet name is a prefix of
     * its legal page counterpart except for the position of the last segment.
     */
    public static final TrackerSection NEWSLETTER_OPT_IN_LEGAL_PAGE_DISMISS = new TrackerSection("event.mailview.consent.legaldetail.dismiss");
    public static final TrackerSection NEWSLETTER_OPT_IN_LEGAL_PAGE_OPT_IN = new TrackerSection("event.mailview.consent.legaldetail.action");
    public static final TrackerSection NEWSLETTER_OPT_IN_LEGAL_PAGE_OPT_OUT = new TrackerSection("event.mailview.consent.legaldetail.later");

    //Attachment Preview
    public static final TrackerSection ATTACHMENT_PREVIEW_PI = new TrackerSection("pi.mail.attachment.preview");
    /**
     * The preview page is pi.mail.attachment.preview, and every preview action sits under
     * event.mail.attachment.preview. Swipe names end in next.swipe or previous.swipe, and the menu
     * items share the menu segment.
     */
    public static final TrackerSection ATTACHMENT_PREVIEW_EVENT_NEXT = new TrackerSection("event.mail.attachment.preview.next.swipe");
    public static final TrackerSection ATTACHMENT_PREVIEW_EVENT_PREVIOUS = new TrackerSection("event.mail.attachment.preview.previous.swipe");
    public static final TrackerSection ATTACHMENT_PREVIEW_EVENT_OPEN = new TrackerSection("event.mail.attachment.preview.open");
    public static final TrackerSection ATTACHMENT_PREVIEW_EVENT_MENU_SAVE = new TrackerSection("event.mail.attachment.preview.menu.save");
    public static final TrackerSection ATTACHMENT_PREVIEW_EVENT_MENU_OPEN = new TrackerSection("event.mail.attachment.preview.menu.open");
    public static final TrackerSection ATTACHMENT_PREVIEW_EVENT_MENU_CLOUD = new TrackerSection("event.mail.attachment.preview.menu.add.cloud");
    public static final TrackerSection ATTACHMENT_PREVIEW_EVENT_SAVED_CLOUD = new TrackerSection("event.mail.attachment.preview.saved.cloud");
    public static final TrackerSection ATTACHMENT_PREVIEW_SHOW_PDF_PASSWORD_DIALOG = new TrackerSection("event.mail.attachment.preview.dialog.pdfpassword.view");
    /**
     * The attachment list outcomes use event.mailview.attachment, not the preview prefix, so
     * saving from the list and saving from the preview give different names.
     */
    public static final TrackerSection ATTACHMENT_LIST_SAVED_LOCAL = new TrackerSection("event.mailview.attachment.save");
    public static final TrackerSection ATTACHMENT_LIST_SAVED_CLOUD = new TrackerSection("event.mailview.attachment.addtocloud");
    public static final TrackerSection ATTACHMENT_OPENED = new TrackerSection("event.mailview.attachment.open");
    public static final TrackerSection ATTACHMENT_SAVED_CLOUD = new TrackerSection("event.mailview.attachment.savedincloud");

    /**
     * A single fixed name for a paid search suggestion click.
     */
    public static final TrackerSection PAID_SEARCH_SUGGESTION_CLICKED = new TrackerSection("event.paidsearch");


    //Folder Management
    public static final TrackerSection FOLDER_MANAGEMENT_FOLDER_MOVED_EVENT = new TrackerSection("event.foldermanagement.folder.dragged");
    /**
     * Rename and delete each have a .change name and a .confirm name. The deletion interval has
     * unlimited, limited and change names. Push and alphabetic sort each have enable and disable
     * names.
     */
    public static final TrackerSection FOLDER_MANAGEMENT_FOLDER_CREATE_EVENT = new TrackerSection("event.foldermanagement.folder.create");
    public static final TrackerSection FOLDER_MANAGEMENT_FOLDER_RENAME_EVENT = new TrackerSection("event.foldermanagement.folder.rename.change");
    public static final TrackerSection FOLDER_MANAGEMENT_FOLDER_RENAME_CONFIRMED_EVENT = new TrackerSection("event.foldermanagement.folder.rename.confirm");
    public static final TrackerSection FOLDER_MANAGEMENT_FOLDER_DELETE_EVENT = new TrackerSection("event.foldermanagement.folder.delete.change");
    public static final TrackerSection FOLDER_MANAGEMENT_FOLDER_DELETE_CONFIRMED_EVENT = new TrackerSection("event.foldermanagement.folder.delete.confirm");
    public static final TrackerSection FOLDER_MANAGEMENT_FOLDER_ENABLE_PUSH_EVENT = new TrackerSection("event.foldermanagement.folder.push.enable");
    public static final TrackerSection FOLDER_MANAGEMENT_FOLDER_DISABLE_PUSH_EVENT = new TrackerSection("event.foldermanagement.folder.push.disable");
    public static final TrackerSection FOLDER_MANAGEMENT_FOLDER_DISABLE_EXPIRE_DAYS = new TrackerSection("event.foldermanagement.folder.deletioninterval.unlimited");
    public static final TrackerSection FOLDER_MANAGEMENT_FOLDER_SET_EXPIRE_DAYS = new TrackerSection("event.foldermanagement.folder.deletioninterval.limited");
    public static final TrackerSection FOLDER_MANAGEMENT_FOLDER_CHANGE_EXPIRE_DAYS = new TrackerSection("event.foldermanagement.folder.deletioninterval.change");
    public static final TrackerSection FOLDER_MANAGEMENT_ALPHABETIC_FOLDER_SORT_ENABLE = new TrackerSection("event.foldermanagement.foldersort.enable");
    public static final TrackerSection FOLDER_MANAGEMENT_ALPHABETIC_FOLDER_SORT_DISABLE = new TrackerSection("event.foldermanagement.foldersort.disable");

    /**
     * A page name under pi.mail.settings.
     */
    public static final TrackerSection HELP_AND_FEEDBACK_OPEN = new TrackerSection("pi.mail.settings.helpandfeedback");


    // permission (PPP) layer
    public static final TrackerSection PPP_LAYER_INIT = new TrackerSection("info.inbox.permlayer.init");

    /**
     * Every permission (PPP) layer name uses the "info." prefix. The open variants share
     * info.inbox.permlayer.open and add oldlayer, request or error, so a prefix match on the shown
     * name also catches those variants.
     */
    public static final TrackerSection PPP_LAYER_SHOWN = new TrackerSection("info.inbox.permlayer.open");
    public static final TrackerSection PPP_LAYER_SHOW_RESUMED = new TrackerSection("info.inbox.permlayer.open.oldlayer");
    public static final TrackerSection PPP_LAYER_SHOW_REQUEST = new TrackerSection("info.inbox.permlayer.open.request");
    public static final TrackerSection PPP_LAYER_ERROR_WHEN_SHOW = new TrackerSection("info.inbox.permlayer.open.error");

    /**
     * Closing by the cross and closing by back share info.permlayer.exit, as does the close
     * request below, without the inbox segment the open names carry.
     */
    public static final TrackerSection PPP_LAYER_CLOSED_BY_USER_CROSS = new TrackerSection("info.permlayer.exit.click");
    public static final TrackerSection PPP_LAYER_CLOSED_BY_USER_BACK_PRESS = new TrackerSection("info.permlayer.exit.back");

    public static final TrackerSection PPP_LAYER_CLOSE_REQUEST = new TrackerSection("info.permlayer.exit.request");

    /**
     * A general loading error under info.permlayer. It is separate from the open error name above.
     */
    public static final TrackerSection PPP_LAYER_ERROR_LOADING = new TrackerSection("info.permlayer.error");

    /**
     * The access token request sits under info.inbox.permlayer, while the traco init and response
     * pair sits under info.permlayer.
     */
    public static final TrackerSection PPP_LAYER_REQUEST_AT = new TrackerSection("info.inbox.permlayer.get.accesstoken");
    public static final TrackerSection PPP_LAYER_REQUEST_TRACO_START = new TrackerSection("info.permlayer.traco.init");
    public static final TrackerSection PPP_LAYER_REQUEST_TRACO_DONE = new TrackerSection("info.permlayer.traco.response");

    /**
     * A single name for the blocking progress screen.
     */
    public static final TrackerSection PPP_LAYER_SHOW_BLOCKING_PROGRESS = new TrackerSection("info.permlayer.blockscreen");

    /**
     * The two time limit names share info.permlayer.error and are told apart by their last
     * segment.
     */
    public static final TrackerSection PPP_LAYER_MAX_SHOW_TIME_REACHED = new TrackerSection("info.permlayer.error.expiredtokenkillwebview");
    public static final TrackerSection PPP_LAYER_TIME_OUT_REACHED = new TrackerSection("info.permlayer.error.timeout");

    /**
     * The two host activity checks share info.hostactivity.begin and end in checkforinterceptions
     * or checkforppp.
     */
    public static final TrackerSection HOSTACTIVITY_CHECK_FOR_INTERCEPTIONS = new TrackerSection("info.hostactivity.begin.checkforinterceptions");
    public static final TrackerSection HOSTACTIVITY_CHECK_FOR_PPP = new TrackerSection("info.hostactivity.begin.checkforppp");

    /**
     * A single name under info with no further segments.
     */
    public static final TrackerSection ACTIVITY_SCREEN_TIME = new TrackerSection("info.screentime");

    // general
    public static final TrackerSection HOSTACTIVITY_TAB_SELECTED_MAIL = new TrackerSection("event.tabbar.selected.mail");
    /**
     * The only constant whose path sits under android/storage rather than android/mail. Its name
     * uses "cloud" for the file tab.
     */
    public static final TrackerSection HOSTACTIVITY_TAB_SELECTED_FILE = new TrackerSection("event.tabbar.selected.cloud", "android/storage/pi/folderlist");
    public static final TrackerSection HOSTACTIVITY_TAB_SELECTED_NEWS = new TrackerSection("event.tabbar.selected.news");

    /**
     * The tab clicks use the "click." prefix, while the tab selections above use event.tabbar.
     * Both label the file tab as "cloud".
     */
    public static final TrackerSection HOSTACTIVITY_TAB_CLICK_MAIL = new TrackerSection("click.tabbar.mail");
    public static final TrackerSection HOSTACTIVITY_TAB_CLICK_FILE = new TrackerSection("click.tabbar.cloud");
    public static final TrackerSection HOSTACTIVITY_TAB_CLICK_NEWS = new TrackerSection("click.tabbar.news");

    // inbox UpSell Section
    public static final TrackerSection INBOX_AD_UPSELL_VIEW = new TrackerSection("event.maillist.inboxad.upsell.view");
    /**
     * These fixed names have the shape INBOX_AD produces with "upsell" as its first value and
     * view, click or cancel as its second.
     */
    public static final TrackerSection INBOX_AD_UPSELL_CLICK = new TrackerSection("event.maillist.inboxad.upsell.click");
    public static final TrackerSection INBOX_AD_UPSELL_CANCEL = new TrackerSection("event.maillist.inboxad.upsell.cancel");


    //Bottom Up Sell Teaser
    public static final TrackerSection BOTTOM_TEASER_UPSELL_VIEW = new TrackerSection("event.maillist.bottomteaser.view");
    /**
     * The bottom teaser has view, action, close and cancel names under
     * event.maillist.bottomteaser.
     */
    public static final TrackerSection BOTTOM_TEASER_UPSELL_ACTION = new TrackerSection("event.maillist.bottomteaser.action");
    public static final TrackerSection BOTTOM_TEASER_UPSELL_CLOSE = new TrackerSection("event.maillist.bottomteaser.close");
    public static final TrackerSection BOTTOM_TEASER_UPSELL_CANCEL = new TrackerSection("event.maillist.bottomteaser.cancel");

    //IAP
    public static final TrackerSection IAP_LANDINGPAGE_VIEW = new TrackerSection("pi.iap.landingpage.view");
    /**
     * The landing page view is a pi. name and its back and cancel are event. names. The api names
     * record a call and then one of success, user_cancelled, error or acknowledged.
     */
    public static final TrackerSection IAP_LANDINGPAGE_BACK = new TrackerSection("event.iap.landingpage.back");
    public static final TrackerSection IAP_LANDINGPAGE_CANCEL = new TrackerSection("event.iap.landingpage.cancel");
    public static final TrackerSection IAP_API_CALLED = new TrackerSection("event.iap.api.call");
    public static final TrackerSection IAP_API_SUCCESS = new TrackerSection("event.iap.api.success");
    public static final TrackerSection IAP_USER_CANCELLED = new TrackerSection("event.iap.api.user_cancelled");
    public static final TrackerSection IAP_API_ERROR = new TrackerSection("event.iap.api.error");
    public static final TrackerSection IAP_API_ACKNOWLEDGED = new TrackerSection("event.iap.api.acknowledged");
    /**
     * The cancel survey follows the same pattern, with a pi. view and event. submit, back and
     * close names.
     */
    public static final TrackerSection IAP_CANCEL_SURVEY_VIEW = new TrackerSection("pi.iap.survey.view");
    public static final TrackerSection IAP_CANCEL_SURVEY_SUBMIT = new TrackerSection("event.iap.survey.submit");
    public static final TrackerSection IAP_CANCEL_SURVEY_BACK = new TrackerSection("event.iap.survey.back");
    public static final TrackerSection IAP_CANCEL_SURVEY_FORCE_CLOSE = new TrackerSection("event.iap.survey.close");

    //Settings overview
    public static final TrackerSection SETTINGS_OVERVIEW = new TrackerSection("pi.mail.settings.overview");
    /**
     * The IAP entry point and store link names sit under event.mail.settings.iap.link, with the
     * last segment telling them apart.
     */
    public static final TrackerSection SETTINGS_IAP_ENTRY_POINT_VIEW = new TrackerSection("event.mail.settings.iap.link.view");
    public static final TrackerSection SETTINGS_IAP_PLAY_STORE_MANAGE_SUBSCRIPTION = new TrackerSection("event.mail.settings.iap.link.playstore");

    /**
     * The about page is a pi. name and its single link is a click. name.
     */
    public static final TrackerSection SETTINGS_ABOUT = new TrackerSection("pi.mail.settings.about");
    public static final TrackerSection SETTINGS_ABOUT_CCPA_CLICK = new TrackerSection("click.mail.settings.about.ccpa");

    /**
     * The attachment preview setting has enable and disable names.
     */
    public static final TrackerSection SETTINGS_ATTACHMENT_PREVIEW_ENABLE = new TrackerSection("event.mail.settings.attachment.preview.enable");
    public static final TrackerSection SETTINGS_ATTACHMENT_PREVIEW_DISABLE = new TrackerSection("event.mail.settings.attachment.preview.disable");

    //Account Settings section
    public static final TrackerSection ACCOUNT_SETTINGS_CAL_DAV_ENABLE = new TrackerSection("event.mail.settings.caldav.enable");
    /**
     * The CalDAV setting has enable and disable names under event.mail.settings, not under an
     * account settings prefix.
     */
    public static final TrackerSection ACCOUNT_SETTINGS_CAL_DAV_DISABLE = new TrackerSection("event.mail.settings.caldav.disable");

    //Post Avise Section
    public static final TrackerSection POST_AVISE_DEEPLINK_ACCOUNT_NOT_LOGGED_IN = new TrackerSection("event.deeplink.postavise.correct_user_not_logged_in");
    /**
     * The Post Avise deeplink outcomes sit under event.deeplink.postavise. The two login cases are
     * split between correct_user_not_logged_in and no_user_logged_in.
     */
    public static final TrackerSection POST_AVISE_DEEPLINK_NO_USER_LOGGED_IN = new TrackerSection("event.deeplink.postavise.no_user_logged_in");
    public static final TrackerSection POST_AVISE_DEEPLINK_POST_ACTIVATION = new TrackerSection("event.deeplink.postavise.activation");
    /**
     * The settings entry has view and click names under event.settings.postavise.
     */
    public static final TrackerSection POST_AVISE_SETTINGS_ENTRY_SHOWN = new TrackerSection("event.settings.postavise.view");
    public static final TrackerSection POST_AVISE_SETTINGS_ENTRY_CLICK = new TrackerSection("event.settings.postavise.click");
    /**
     * The web page has open, close, dismiss and error names under event.webview.postavise. Close
     * and dismiss are separate constants, so closing from the page and closing by the user give
     * different names.
     */
    public static final TrackerSection POST_AVISE_WEBPAGE_OPEN = new TrackerSection("event.webview.postavise.open");
    public static final TrackerSection POST_AVISE_WEBPAGE_CLOSE_BY_EVENT = new TrackerSection("event.webview.postavise.close");
    public static final TrackerSection POST_AVISE_WEBPAGE_CLOSE_BY_USER = new TrackerSection("event.webview.postavise.dismiss");
    public static final TrackerSection POST_AVISE_WEBPAGE_ERROR = new TrackerSection("event.webview.postavise.error");


    /**
     * Private, so no code outside this class can create an instance or subclass it. Every member
     * is reached statically through the class name.
     */
    private MailTrackerSections() {
        // utility class
    }
}
