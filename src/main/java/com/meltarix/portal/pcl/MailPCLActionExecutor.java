/*
 * Routes URIs tapped in a PCL message and reports its display, click and dismiss events to the
 * tracker. executeAction sends a URI to the browser when its scheme matches the delegate's
 * internet pattern. A URI with an accepted intent scheme goes instead to the OnPclAction
 * registered under its upper-cased host. Dispatch needs the callback from
 * setPCLActionExecutorCallback, and every dispatched action also gets the id from
 * setAssociatedPclId. The three event methods share one rule for picking a tracker section and one
 * label format.
 */
package com.meltarix.portal.pcl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.ui.PCLActionDelegate;
import com.meltarix.android.pcl.ui.PCLActionExecutor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.helper.IntentHelper;
import com.meltarix.portal.pcl.actions.OnPclAction;
import com.meltarix.portal.pcl.actions.PCLActions;
import com.meltarix.portal.tracking.MailTrackerSections;

import dagger.Reusable;

/**
 * PCL action executor
 */
@Reusable
public class MailPCLActionExecutor implements PCLActionExecutor {

    /**
     * Suffixes added to a message's tracker section prefix; a prefix of "pcl.promo" gives
     * "pcl.promo.dismiss", "pcl.promo.start" or "pcl.promo.view".
     */
    private static final String TRACKER_SECTION_POSTFIX_CLOSE = ".dismiss";

    private static final String TRACKER_SECTION_POSTFIX_ACTION_CLICK = ".start";

    private static final String TRACKER_SECTION_POSTFIX_DISPLAYED = ".view";

    public static final String SCHEME_INTENT = "intent";

    private static final String SCHEME_MODULE_INTENT = "module-intent";

    public static final String SCHEME_ANDROID_INTENT = "android-intent";

    public static final String SCHEME_PCL_ACTION_INTENT = "action";

    public static final String INTENT_ID_KEY = "id";

    public static final String INTENT_CAMPAIGN_KEY = "campaign";

    public static final String INTENT_DO_NOT_OPEN_TAB = "do.not.open.tab";

    public static final String INTENT_INFO_LAYER_PCL_CAMPAIGN = "info.layer.pcl.campaign";

    public static final String INTENT_INFO_LAYER_PCL_ID = "info.layer.pcl.id";

    public static final String QUERY_PARAM_UUID = "uuid";

    private final Context context;

    private Tracker tracker;

    /**
     * Built once per executor from the context; its actions map is both the dispatch table and the
     * allow-list checked in isActionAllowed.
     */
    private PCLActions pclActions;

    /**
     * Passed unchanged to each dispatched action; it stays null until setAssociatedPclId is
     * called.
     */
    private String pclId;

    /**
     * Until this is set, executeAction returns false for every URI that does not go to the
     * browser, because dispatch requires it.
     */
    private PCLActionExecutorCallback pclActionExecutorCallback;

    public MailPCLActionExecutor(Context context, Tracker tracker) {
        this.context = context;
        this.tracker = tracker;
        pclActions = new PCLActions(context);
    }

    @Override
    public boolean executeAction(Uri action) {
        String scheme = action.getScheme();
        String actionHost = action.getHost() != null ? action.getHost().toUpperCase() : "";

        // Looked up before the scheme test, so the result goes unused when the URI is sent to the
        // browser.
        OnPclAction pclAction = pclActions.getActionsMap().get(actionHost);

        // The browser branch is tested first and ignores the host, so a matching scheme opens the
        // browser even when the host names a registered action.
        if (scheme != null && PCLActionDelegate.PATTERN_SCHEME_INTERNET_INTENT_HTTPS.matcher(scheme).matches()) {
            IntentHelper.openInBrowserSingleTask(context, action);
            return true;

        } else if (isValidIntentScheme(scheme)
                && isActionAllowed(actionHost)
                && pclAction != null
                && pclActionExecutorCallback != null) {
            pclAction.execute(
                    action,
                    pclId,
                    actionRequiresPclId(actionHost),
                    pclActionExecutorCallback
            );

            return true;
        }

        // False means the URI was not handled here: its scheme was not accepted, its host was
        // empty or unregistered, or no callback was set.
        return false;
    }

    private boolean isValidIntentScheme(String scheme) {
        // Only these three schemes reach dispatch; SCHEME_INTENT ("intent") is not among them.
        return SCHEME_PCL_ACTION_INTENT.equals(scheme)
                || SCHEME_MODULE_INTENT.equals(scheme)
                || SCHEME_ANDROID_INTENT.equals(scheme);
    }

    /**
     * Compared against the already upper-cased host, so only this exact key requires the id.
     */
    private boolean actionRequiresPclId(String actionHost) {
        return actionHost.equals("AUTO_UPLOAD_PREFERENCE");
    }

    private boolean isActionAllowed(String actionHost) {
        // An empty host is rejected before the map is consulted.
        return !TextUtils.isEmpty(actionHost)
                && pclActions.getActionsMap().containsKey(actionHost);
    }

    @Override
    public void pclClosed(PCLMessage pclMessage) {
        // A non-empty prefix wins over the type; without one, type 1 and type 3 map to fixed
        // sections, and a message of any other type is not tracked.
        if (!StringUtils.isEmpty(pclMessage.getTrackerSectionPrefix())) {
            callTrackerWithLabel(
                    pclMessage,
                    createTrackerSection(pclMessage, TRACKER_SECTION_POSTFIX_CLOSE)
            );
        } else if (pclMessage.getType() == 1) {
            callTrackerWithLabel(pclMessage, MailTrackerSections.PCL_BIG_CLOSE);
        } else if (pclMessage.getType() == 3) {
            callTrackerWithLabel(pclMessage, MailTrackerSections.PCL_LISTITEM_CLOSE);
        }
    }

    @Override
    public void actionClicked(PCLMessage pclMessage) {
        if (!StringUtils.isEmpty(pclMessage.getTrackerSectionPrefix())) {
            callTrackerWithLabel(
                    pclMessage,
                    createTrackerSection(pclMessage, TRACKER_SECTION_POSTFIX_ACTION_CLICK)
            );
        } else if (pclMessage.getType() == 1) {
            // Clicks on type 1 messages are reported under the big-PCL config section, not a plain
            // action-click section.
            callTrackerWithLabel(pclMessage, MailTrackerSections.PCL_BIG_CONFIG_CLICK);
        } else if (pclMessage.getType() == 3) {
            callTrackerWithLabel(pclMessage, MailTrackerSections.PCL_LISTITEM_ACTION_CLICK);
        }
    }

    @Override
    public void pclShown(PCLMessage pclMessage) {
        if (!StringUtils.isEmpty(pclMessage.getTrackerSectionPrefix())) {
            callTrackerWithLabel(
                    pclMessage,
                    createTrackerSection(pclMessage, TRACKER_SECTION_POSTFIX_DISPLAYED)
            );
        } else if (pclMessage.getType() == 1) {
            callTrackerWithLabel(pclMessage, MailTrackerSections.PCL_BIG_DISPLAYED);
        } else if (pclMessage.getType() == 3) {
            callTrackerWithLabel(pclMessage, MailTrackerSections.PCL_LISTITEM_DISPLAYED);
        }
    }

    private TrackerSection createTrackerSection(PCLMessage pclMessage, String trackerSectionPostfix) {
        // Plain concatenation: the postfix already carries the leading dot.
        return new TrackerSection(pclMessage.getTrackerSectionPrefix() + trackerSectionPostfix);
    }

    private void callTrackerWithLabel(PCLMessage pclMessage, TrackerSection trackerSection) {
        // Example: id 42, campaign "spring" and an empty variant give "id=42&campaign=spring"; the
        // values are appended without any encoding.
        String trackerLabel = "id=" + pclMessage.getId();

        if (!StringUtils.isEmpty(pclMessage.getCampaign())) {
            trackerLabel +=  "&campaign=" + pclMessage.getCampaign();
        }

        if (!StringUtils.isEmpty(pclMessage.getVariant())) {
            trackerLabel += "&variant=" + pclMessage.getVariant();
        }

        tracker.callTracker(trackerSection, trackerLabel);
    }

    public void setAssociatedPclId(String pclId) {
        this.pclId = pclId;
    }

    public void setPCLActionExecutorCallback(PCLActionExecutorCallback pclActionExecutorCallback) {
        this.pclActionExecutorCallback = pclActionExecutorCallback;
    }

    /**
     * Hooks that a dispatched OnPclAction receives to start mail upselling, an activity intent or
     * the post-avise screen; the executor only passes them along.
     */
    public interface PCLActionExecutorCallback {

        void doOttJumpForPCLMailUpselling(String productId, String ottUrl, String specialPinCode);

        void startActivityIntent(Intent intent);

        void startPostAviseActivity(String intentPayload);
    }
}
