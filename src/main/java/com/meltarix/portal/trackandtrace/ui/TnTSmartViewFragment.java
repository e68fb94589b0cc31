/*
 * Shows the parcel-tracking data for one mail: a smart-inbox header plus, when parcel tracking is
 * active, a stack of expandable shipment views. onCreate injects dependencies, builds the view
 * model, registers observers and reads the arguments written by newInstance; onCreateView then
 * inflates the layout and asks the view model to load data for the stored account and mail id.
 * Each order update rebuilds the container, sets the header state and animates the container
 * height from its old size to its new one. The index of the single expanded shipment survives
 * recreation, and page visibility callbacks drive the tracking pixels.
 */
package com.meltarix.portal.trackandtrace.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.URLUtil;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.helper.IntentHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.smartinbox.ui.HeaderState;
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderView;
import com.meltarix.portal.trackandtrace.EmptyOrderRepresentation;
import com.meltarix.portal.trackandtrace.ShipmentRepresentation;
import com.meltarix.portal.trackandtrace.ShippableRepresentation;
import com.meltarix.portal.trackandtrace.TrackingStepRepresentation;
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersActivity;
import com.meltarix.portal.trackandtrace.views.ShipmentView;
import com.meltarix.portal.trackandtrace.views.ShipmentViewData;
import com.meltarix.portal.trackandtrace.views.ShipmentVisibilityHelper;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.maildetails.SmartInboxViewTrackingCallback;
import com.meltarix.portal.util.URLUtilWrapper;

import javax.inject.Inject;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

public class TnTSmartViewFragment extends Fragment implements ShipmentView.Callback, SmartInboxViewTrackingCallback {

    private static final String TRINITY_MAIL_UUID_KEY = "trinityMailUuid";
    private static final String IS_MAIL_VISIBLE_KEY = "isMailVisible";
    private static final String IS_PARCEL_TRACKING_ACTIVE_KEY = "isParcelTrackingActive";
    private static final String STATE_KEY_EXTENDED_SHIPMENT_VIEW_POSITION = "extendedShipmentViewPosition";
    private static final String ACCOUNT_ID_KEY = "accountId";

    private static final HeaderState.Loading headerStateLoading = HeaderState.Loading.INSTANCE;
    private static final HeaderState.Empty headerStateEmpty = HeaderState.Empty.INSTANCE;

    /**
     * Marks that no shipment has its history expanded; getIndexInContainerOf also returns it when
     * a view is not a child of the container.
     */
    private static final int NO_HISTORY_VIEW_OPENED = -1;
    private static final int ANIM_COLLAPSING_DURATION = 250;

    private long accountId;
    private LinearLayout shipmentContainer;
    private SmartInboxHeaderView smartInboxHeaderView;
    /**
     * Child index in shipmentContainer of the shipment whose history is open; saved in
     * onSaveInstanceState and used to reopen that view when the list is rebuilt.
     */
    private int extendedShipmentViewPosition = NO_HISTORY_VIEW_OPENED;
    private TnTSmartViewFragmentViewModel viewModel;
    private String trinityMailUuid;
    /**
     * True while the mail page is on screen; gates the tracking pixels in setOrderRepresentation
     * and makes onPageVisible act only on a change from hidden to shown.
     */
    private boolean isMailVisible;
    private boolean isParcelTrackingActive = false;

    @Nullable
    @Inject
    TnTSmartViewFragmentViewModelFactory tnTSmartViewFragmentViewModelFactory;

    @Nullable
    @Inject
    Tracker tracker;

    /**
     * Values go into the arguments Bundle so they survive recreation; onCreate reads them back.
     */
    public static TnTSmartViewFragment newInstance(long accountId, String trinityMailUuid,
                                                   boolean isMailVisible, boolean isParcelTrackingActive) {
        Timber.v("SmartTracking newInstance of TnTSmartViewFragment - %s, %s", trinityMailUuid, isMailVisible);
        final Bundle arguments = new Bundle();
        arguments.putLong(ACCOUNT_ID_KEY, accountId);
        arguments.putBoolean(IS_MAIL_VISIBLE_KEY, isMailVisible);
        arguments.putString(TRINITY_MAIL_UUID_KEY, trinityMailUuid);
        arguments.putBoolean(IS_PARCEL_TRACKING_ACTIVE_KEY, isParcelTrackingActive);

        TnTSmartViewFragment tnTSmartViewFragment = new TnTSmartViewFragment();
        tnTSmartViewFragment.setArguments(arguments);

        return tnTSmartViewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.track_and_trace_smart_view_fragment, container, false);
        shipmentContainer = view.findViewById(R.id.shipment_container);
        smartInboxHeaderView = view.findViewById(R.id.smartInboxHeaderView);
        // viewModel, accountId and trinityMailUuid are already set here because onCreate runs
        // before onCreateView.
        viewModel.loadData(accountId, trinityMailUuid);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header label opens the full order list for the same account.
        smartInboxHeaderView.setOnLabelClickListener(view1 -> {
            viewModel.trackSmartCategoryClick();
            Intent intent = new Intent(getActivity(), MyOrdersActivity.class);
            intent.putExtra(ACCOUNT_ID_KEY, accountId);
            startActivity(intent);
        });
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come first, since the factory field it fills is passed to
        // ViewModelProvider on the next line.
        ComponentProvider.getApplicationComponent().inject(this);
        viewModel = new ViewModelProvider(this, tnTSmartViewFragmentViewModelFactory)
                .get(TnTSmartViewFragmentViewModel.class);
        // Only true changes the header; false leaves it to the order observer below, which sets
        // the final state.
        viewModel.getLoadingLiveDate().observe(this, isLoading -> {
            if (isLoading) {
                setHeaderStatus(headerStateLoading);
            }
        });
        // Observers are tied to the fragment lifecycle, and LiveData delivers only once the owner
        // is started, which is after onCreateView has found the container and header views.
        viewModel.getOrderLiveDate().observe(this, this::setOrderRepresentation);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            accountId = arguments.getLong(ACCOUNT_ID_KEY);
            isMailVisible = arguments.getBoolean(IS_MAIL_VISIBLE_KEY);
            isParcelTrackingActive = arguments.getBoolean(IS_PARCEL_TRACKING_ACTIVE_KEY);
            trinityMailUuid = arguments.getString(TRINITY_MAIL_UUID_KEY);
        }
        // After recreation the mail starts out as not visible, so the next onPageVisible calls
        // resetPixelWasSent and sends the pixels again.
        if (savedInstanceState != null) {
            extendedShipmentViewPosition = savedInstanceState
                    .getInt(STATE_KEY_EXTENDED_SHIPMENT_VIEW_POSITION, NO_HISTORY_VIEW_OPENED);
            isMailVisible = false;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_KEY_EXTENDED_SHIPMENT_VIEW_POSITION, extendedShipmentViewPosition);
        outState.putBoolean(IS_MAIL_VISIBLE_KEY, isMailVisible);
    }

    private void setOrderRepresentation(@NonNull ShippableRepresentation shippableRepresentation) {
        // Pixels go out with each data update while the mail is on screen; while it is hidden they
        // wait for onPageVisible.
        if (isMailVisible) {
            viewModel.sendTrackingPixels();
        }
        // Measured before the container is emptied, so the animation starts from the height
        // currently on screen; an empty order clears the views and collapses the container to 0.
        int currentHeight = getShipmentContainerMeasuredHeight();
        if (shippableRepresentation instanceof EmptyOrderRepresentation) {
            setHeaderStatus(headerStateEmpty);
            shipmentContainer.removeAllViewsInLayout();
            animateRootViewExpansion(currentHeight, 0);
        } else {
            setOrder(currentHeight, shippableRepresentation);
        }
    }

    /**
     * With parcel tracking active, the shipment count picks the layout: 0 gives an empty header; 1
     * shows either a carrier link in the header or a single shipment view, never both; 2 or more
     * give a count header and one view per shipment. With tracking off only the header is set and
     * no shipment views are added. The container then animates from currentHeight to its newly
     * measured height.
     */
    private void setOrder(int currentHeight, @NonNull ShippableRepresentation shippableRepresentation) {
        shipmentContainer.removeAllViewsInLayout();
        int numberOfMails = shippableRepresentation.provideShipments().size();
        if (isParcelTrackingActive) {
            switch (numberOfMails) {
                case 0:
                    setHeaderStatus(headerStateEmpty);
                    break;
                case 1:
                    ShipmentRepresentation representation = shippableRepresentation.provideShipments().get(0);
                    ShipmentVisibilityHelper shipmentVisibilityHelper =
                            new ShipmentVisibilityHelper(representation, new URLUtilWrapper());
                    if (shipmentVisibilityHelper.isLinkInHeaderVisible()) {
                        setHeaderStatus(new HeaderState.Link(
                                view -> onCarrierLinkClicked(getCarrierLink(representation), representation.getCarrier()),
                                R.string.track_and_carrier_link_title
                        ));
                    } else {
                        setHeaderStatus(headerStateEmpty);
                        if (shipmentVisibilityHelper.isNewShipmentVisible()) {
                            // The single view carries the last-item flag and reopens its history
                            // only if 0 was the saved expanded position.
                            addNewShipment(new ShipmentViewData(
                                    representation, getString(R.string.track_and_trace_feature_title),
                                    true, false), extendedShipmentViewPosition == 0);
                        }
                    }
                    break;
                default:
                    setHeaderStatus(new HeaderState.MultiShipment(numberOfMails,
                            R.string.tnt_multishipment_header_right_text));
                    // For 3 shipments and a saved position of 1, views are added at indices 0, 1
                    // and 2, the one at index 1 reopens its history, and only index 2 gets the
                    // last-item flag.
                    for (int i = 0; i < numberOfMails; i++) {
                        ShipmentRepresentation shipmentRepresentation = shippableRepresentation.provideShipments().get(i);
                        addNewShipment(new ShipmentViewData(
                                shipmentRepresentation, getString(R.string.track_and_trace_feature_title),
                                i == numberOfMails - 1, true), i == extendedShipmentViewPosition);
                    }
                    break;
            }
        } else {
            setHeaderStateWithNonParcelTracking(shippableRepresentation, numberOfMails);
        }
        animateRootViewExpansion(currentHeight, getShipmentContainerMeasuredHeight());
    }

    /**
     * The header link here always uses the carrier's generic URL, unlike the single-shipment case
     * in setOrder, which prefers the current tracking step's URL through getCarrierLink.
     */
    private void setHeaderStateWithNonParcelTracking(@NonNull ShippableRepresentation shippableRepresentation,
            int numberOfMails) {
        if (numberOfMails == 0) {
            setHeaderStatus(headerStateEmpty);
        } else {
            ShipmentRepresentation shipmentRepresentation = shippableRepresentation.provideShipments().get(0);
            ShipmentVisibilityHelper shipmentVisibilityHelper =
                    new ShipmentVisibilityHelper(shipmentRepresentation, new URLUtilWrapper());
            if (shipmentVisibilityHelper.isLinkVisible()) {
                setHeaderStatus(new HeaderState.Link(
                        view -> onCarrierLinkClicked(shipmentRepresentation.getCarrierGenericUrl(),
                                shipmentRepresentation.getCarrier()),
                        R.string.track_and_carrier_link_title
                ));
            } else {
                setHeaderStatus(headerStateEmpty);
            }
        }
    }

    private void setHeaderStatus(HeaderState headerState) {
        Timber.d("HeaderState: %s", headerState);
        smartInboxHeaderView.setState(headerState);
    }

    /**
     * A container not yet laid out reports 0, so it is measured on the spot from its layout params
     * to give a usable start or end height.
     */
    private int getShipmentContainerMeasuredHeight() {
        if (this.shipmentContainer.getMeasuredHeight() == 0) {
            this.shipmentContainer.measure(this.shipmentContainer.getLayoutParams().width,
                    this.shipmentContainer.getLayoutParams().height);
            return this.shipmentContainer.getMeasuredHeight();
        } else {
            return this.shipmentContainer.getMeasuredHeight();
        }
    }

    /**
     * Heights are animated as fixed pixel values over 250 ms with ease-in and ease-out; on the
     * last frame the height goes back to WRAP_CONTENT, so the container can resize with later
     * content. Example: 0 to 320 steps through values between them and ends at WRAP_CONTENT, not
     * at a fixed 320. Equal heights skip the animation.
     */
    private void animateRootViewExpansion(int startHeight, int targetHeight) {
        if (startHeight != targetHeight) {
            ValueAnimator heightAnimator = ValueAnimator.ofInt(startHeight, targetHeight);
            heightAnimator.addUpdateListener(valueAnimator -> {
                int animationValue = (int) valueAnimator.getAnimatedValue();
                if (animationValue != targetHeight) {
                    shipmentContainer.getLayoutParams().height = animationValue;
                } else {
                    shipmentContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                shipmentContainer.requestLayout();
            });
            heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            heightAnimator.setDuration(ANIM_COLLAPSING_DURATION);
            heightAnimator.start();
        }
    }

    /**
     * requireContext throws if the fragment is not attached; the history view is opened only after
     * the view has joined the container.
     */
    private void addNewShipment(@NonNull ShipmentViewData viewData, boolean shouldOpenHistoryView) {
        ShipmentView shipmentView = new ShipmentView(requireContext(), this, viewData);
        shipmentContainer.addView(shipmentView);
        if (shouldOpenHistoryView) {
            shipmentView.showHistoryView();
        }
    }

    @Override
    public boolean isRemoteRequestFinished() {
        return viewModel.isRemoteRequestFinished();
    }

    @Override
    public void onShowHistoryViewPressed(@NonNull ShipmentView shipmentView, ShipmentViewData shipmentViewData) {
        // Keeps only one history view open: all others are collapsed and the index of this one is
        // remembered for restoring after recreation.
        viewModel.trackShoppingViewDetailWasShown(shipmentViewData);
        tracker.callTracker(accountId, MailTrackerSections.TNT_EVENT_SMART_SERVICE_EXPAND_INFO);
        hideAllViewsExcept(shipmentView);
        extendedShipmentViewPosition = getIndexInContainerOf(shipmentView);
    }
    private void hideAllViewsExcept(@NonNull ShipmentView viewToKeepVisible) {
        for (int i = 0; i < shipmentContainer.getChildCount(); i++) {
            View viewToHide = shipmentContainer.getChildAt(i);
            if (viewToHide != viewToKeepVisible && viewToHide instanceof ShipmentView) {
                ((ShipmentView) viewToHide).hideHistoryView();
            }
        }
    }

    /**
     * Compares views by identity and returns the child index, or -1 when the view is not in the
     * container.
     */
    private int getIndexInContainerOf(@NonNull ShipmentView view) {
        for (int i = 0; i < shipmentContainer.getChildCount(); i++) {
            View childAtIndex = shipmentContainer.getChildAt(i);

            if (childAtIndex instanceof ShipmentView) {
                ShipmentView shipmentView = (ShipmentView) childAtIndex;
                if (shipmentView == view) {
                    return i;
                }
            }
        }
        Timber.d("Error: Shipment view not found");
        return NO_HISTORY_VIEW_OPENED;
    }

    /**
     * Prefers the current tracking step's URL and falls back to the carrier's generic URL when
     * there is no current step or it has no URL.
     */
    private String getCarrierLink(@NonNull ShipmentRepresentation shipmentRepresentation) {
        TrackingStepRepresentation status = shipmentRepresentation.getCurrentTrackingStatus();
        if (status == null || status.getCarrierTrackingUrl() == null) {
            return shipmentRepresentation.getCarrierGenericUrl();
        } else {
            return status.getCarrierTrackingUrl();
        }
    }

    @Override
    public void onHideHistoryViewPressed(@NonNull ShipmentView shipmentView) {
        tracker.callTracker(accountId, MailTrackerSections.TNT_EVENT_SMART_SERVICE_REDUCE_INFO);
        // The remembered index is cleared only when the collapsed view is the remembered one, so
        // collapsing any other view keeps the saved position.
        if (extendedShipmentViewPosition == getIndexInContainerOf(shipmentView)) {
            extendedShipmentViewPosition = NO_HISTORY_VIEW_OPENED;
        }
    }

    @Override
    public void onCarrierLinkClicked(String url, String carrier) {

        // An invalid URL, or a fragment no longer attached to an activity, makes the click a no-op
        // with nothing tracked.
        if (URLUtil.isValidUrl(url) && getActivity() != null) {
            IntentHelper.openInBrowser(getActivity(), Uri.parse(url));
            viewModel.trackCarrierLinkClicked(carrier);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopped in onDestroy rather than onDestroyView, so the listener stays active across view
        // recreation for as long as the fragment lives.
        viewModel.stopTrackAndTraceNetworkListener();
    }

    @Override
    public void onPageVisible() {
        // Acts only on a change from hidden to shown; calling resetPixelWasSent first lets the
        // pixels go out again each time the page reappears.
        if (!isMailVisible) {
            Timber.v("SmartTracking mail visible - Mail %s", trinityMailUuid);
            isMailVisible = true;
            viewModel.resetPixelWasSent();
            viewModel.sendTrackingPixels();
        }
    }

    @Override
    public void onPageInvisible() {
        // Once hidden, later order updates stop sending pixels until onPageVisible runs again.
        isMailVisible = false;
    }

}
