/*
 * Builds one shipment card from ShipmentViewData: it inflates the small or large layout, then, if
 * a shipment is present, fills the status, history, estimated delivery text, carrier logo and
 * carrier link. ShipmentVisibilityHelper decides which parts are shown. Clicks on the link and the
 * info button go to the Callback, and the info button fades the history in or out only after the
 * callback reports that the remote request has finished. The last item in a list drops its bottom
 * separator.
 */
package com.meltarix.portal.trackandtrace.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.TrackingState;
import com.meltarix.portal.trackandtrace.ShipmentRepresentation;
import com.meltarix.portal.trackandtrace.TrackingStepRepresentation;
import com.meltarix.portal.trackandtrace.views.status.BaseStatusIndicatorView;
import com.meltarix.portal.util.URLUtilWrapper;

import de.web.mobile.android.mail.R;

import java.util.List;

import timber.log.Timber;

/**
 * No constructor takes only a Context and AttributeSet, so the layout inflater cannot create this
 * view; it must be built in code with a Callback and ShipmentViewData.
 */
@SuppressLint("ViewConstructor")
public class ShipmentView extends FrameLayout {

    private static final int ANIMATION_DURATION = 250;

    private final ShipmentViewData shipmentViewData;
    private TextView descriptionTextView;
    private IconAppCompatTextView estimatedDeliveryDateTextView;
    private ImageView carrierLogoImageView;
    private TextView carrierLinkTextView;
    private BaseStatusIndicatorView statusIndicatorView;
    private TextView statusTextView;
    private HistoryView historyView;
    private View separator;
    private View bottomSeparatorView;
    private ImageView infoImageView;
    private Callback callback;

    public ShipmentView(Context context, Callback callback, ShipmentViewData shipmentViewData) {
        super(context);

        this.shipmentViewData = shipmentViewData;
        this.callback = callback;

        init(context);
    }

    /**
     * Layout inflation must come first because every field below is bound there. A null shipment
     * leaves the inflated layout with its default content.
     */
    void init(Context context) {
        if (shipmentViewData.isSmallView()) {
            inflateLayout(context, R.layout.track_and_trace_mail_detail_multi_view);
        } else {
            inflateLayout(context, R.layout.track_and_trace_mail_detail_single_view);
        }

        setInfoButtonTouchDelegate();

        ShipmentRepresentation shipment = shipmentViewData.getShipment();
        if (shipment == null) {
            //if there is no shipment representation that means carrier is not supported.
            Timber.d("For the unsupported carriers nothing shall be displayed");
        } else {
            handleShipment(shipment);
        }
    }

    /**
     * Inflating with this as root attaches the layout's children to this FrameLayout, so
     * findViewById finds them. The description view may be absent in one layout, and
     * handleShipment checks it for null.
     */
    private void inflateLayout(Context context, int layoutId) {
        inflate(context, layoutId, this);

        statusIndicatorView = findViewById(R.id.status_view);
        historyView = findViewById(R.id.history_view);
        statusTextView = findViewById(R.id.status_view_status);
        estimatedDeliveryDateTextView = findViewById(R.id.estimated_delivery_date_text_view);
        infoImageView = findViewById(R.id.info_image_view);
        descriptionTextView = findViewById(R.id.shipment_description);
        bottomSeparatorView = findViewById(R.id.separator_bottom);
        separator = findViewById(R.id.separator);
        carrierLogoImageView = findViewById(R.id.carrier_logo);
        carrierLinkTextView = findViewById(R.id.carrier_link);
        carrierLinkTextView.setOnClickListener(v -> onCarrierLinkClicked());
        infoImageView.setOnClickListener(v -> onInfoClicked());
    }

    //Enhancing the clickable area of info button by adding custom touch delegate
    private void setInfoButtonTouchDelegate() {
        // Posted so it runs after layout. Before that, getHitRect and the icon size are zero and
        // the enlarged area would be empty.
        post(() -> setTouchDelegate(getViewTouchDelegate(infoImageView)));
    }

    /**
     * Grows the hit rect by half the icon's height above and below and half its width left and
     * right. For example, a 24x24 icon at (100,10,124,34) becomes (88,-2,136,46).
     */
    private TouchDelegate getViewTouchDelegate(View view) {
        Rect rect = new Rect();
        view.getHitRect(rect);

        int addedSize = infoImageView.getHeight() / 2;
        rect.top -= addedSize;
        rect.bottom += addedSize;

        addedSize = infoImageView.getWidth() / 2;
        rect.left -= addedSize;
        rect.right += addedSize;
        return new TouchDelegate(rect, view);
    }

    /**
     * trackingState stays null when there is no current status, and handleCarrierLink then hides
     * the link.
     */
    private void handleShipment(ShipmentRepresentation shipment) {
        ShipmentVisibilityHelper visibilityHelper = new ShipmentVisibilityHelper(shipment, new URLUtilWrapper());
        TrackingState trackingState = null;

        if (shipment.getCurrentTrackingStatus() != null) {
            trackingState = shipment.getCurrentTrackingStatus().getTrackingState();
            setCurrentCarrierMessage(shipment);
            statusIndicatorView.setDeliveryStatus(trackingState);
            setupHistoryView(shipment.getTrackingStatuses());
        } else {
            statusIndicatorView.setDeliveryStatus(TrackingState.UNKNOWN);
        }

        handleEstimatedDeliveryDateText(visibilityHelper, shipment.getCurrentTrackingStatus());
        handleCarrierLogo(shipment, visibilityHelper);
        handleCarrierLink(shipment, visibilityHelper, trackingState);

        // These helper results are applied after setCurrentCarrierMessage and setupHistoryView, so
        // they decide the final visibility of the indicator, info icon and status text.
        statusIndicatorView.setVisibility(visibilityHelper.isStatusIndicatorVisible() ? VISIBLE : GONE);
        infoImageView.setVisibility(visibilityHelper.isInfoImageVisible() ? VISIBLE : GONE);
        statusTextView.setVisibility(visibilityHelper.isStatusTextVisible() ? VISIBLE : GONE);

        // goneTopMargin takes effect only when the view that the separator's top is constrained to
        // is GONE.
        int marginTop = (int) getResources().getDimension(R.dimen.track_and_trace_multi_view_separator_gone_margin_top);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) separator.getLayoutParams();
        params.goneTopMargin = marginTop;

        if (shipmentViewData.isLastItem()) {
            prepareLastItem();
        }

        if (shipmentViewData.isSmallView() && descriptionTextView != null) {
            descriptionTextView.setText(shipment.getShipmentDescription());
        }
    }

    private void handleCarrierLogo(ShipmentRepresentation shipment, ShipmentVisibilityHelper visibilityHelper) {
        if (visibilityHelper.isLogoVisible()) {
            setUpCarrierLogo(shipment.getCarrier());
        } else {
            carrierLogoImageView.setVisibility(GONE);
        }
    }

    /**
     * The link is shown when either link flag is true and a tracking state exists.
     */
    private void handleCarrierLink(ShipmentRepresentation shipment, ShipmentVisibilityHelper visibilityHelper, TrackingState trackingState) {
        boolean linkVisibilityFulfilled = visibilityHelper.isLinkVisible() || visibilityHelper.isLinkInHeaderVisible();

        if (!linkVisibilityFulfilled || trackingState == null) {
            carrierLinkTextView.setVisibility(GONE);
        } else {
            setUpCarrierLink(getCarrierLink(shipment), trackingState.getStatus(), trackingState.getStage());
        }
    }

    /**
     * The URL comes from a format string with the carrier lowercased. Both NO_STORE and NO_CACHE
     * are set, so each load skips the network cache. The logo becomes visible only on a successful
     * load, and a null carrier leaves its visibility unchanged.
     */
    private void setUpCarrierLogo(String carrier) {
        if (carrier != null) {
            String carrierLogoTrackUrl = getContext().getString(R.string.track_and_trace_logo_url, carrier.toLowerCase());
            RequestCreator creator = Picasso.get().load(carrierLogoTrackUrl);
            creator.networkPolicy(NetworkPolicy.NO_STORE, NetworkPolicy.NO_CACHE);
            creator.into(
                    carrierLogoImageView,
                    new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            carrierLogoImageView.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onError(Exception e) {
                            carrierLogoImageView.setVisibility(GONE);
                        }
                    });
        }
    }

    /**
     * The tag holds the link, but onCarrierLinkClicked works it out again with getCarrierLink
     * rather than reading the tag.
     */
    private void setUpCarrierLink(String carrierLink, int status, int stage) {
        carrierLinkTextView.setTag(carrierLink);
        carrierLinkTextView.setVisibility(VISIBLE);
        // Status 1 together with stage 2 or 3 selects the not-at-home title; every other
        // combination gets the plain link title.
        if (status == 1 && isInDeliveryOrShipping(stage)) {
            carrierLinkTextView.setText(R.string.track_and_carrier_link_not_at_home_title);
        } else {
            carrierLinkTextView.setText(R.string.track_and_carrier_link_title);
        }
    }

    /**
     * The text is set only when it will be shown; otherwise the view is hidden and keeps whatever
     * text it had before.
     */
    private void handleEstimatedDeliveryDateText(ShipmentVisibilityHelper visibilityHelper, TrackingStepRepresentation trackingStatus) {
        boolean isEstimatedDeliveryDateTextVisible = trackingStatus != null
                && !TextUtils.isEmpty(trackingStatus.getEstimatedDeliveryDate())
                && visibilityHelper.isEstimatedDeliveryDateVisible();

        if (isEstimatedDeliveryDateTextVisible) {
            String estimatedDeliveryText = getEstimatedDeliveryDateText(trackingStatus);
            estimatedDeliveryDateTextView.setTextWithFirstWordBold(estimatedDeliveryText);
        }

        estimatedDeliveryDateTextView.setVisibility(isEstimatedDeliveryDateTextVisible ? VISIBLE : GONE);
    }

    private String getEstimatedDeliveryDateText(TrackingStepRepresentation trackingStatus) {
        String deliveryDate = trackingStatus.getEstimatedDeliveryDate();
        String deliveryTimeFrom = trackingStatus.getEstimatedDeliveryTimeFrom();
        String deliveryTimeTo = trackingStatus.getEstimatedDeliveryTimeTo();

        // Both time bounds are needed for the full format; if either is empty, only the date is
        // formatted.
        if (StringUtils.isEmpty(deliveryTimeFrom) || StringUtils.isEmpty(deliveryTimeTo)) {
            return getContext().getString(R.string.track_and_trace_estimated_delivery_time, deliveryDate);
        } else {
            return getContext().getString(R.string.track_and_trace_estimated_delivery_time_full, deliveryDate, deliveryTimeFrom, deliveryTimeTo);
        }
    }

    /**
     * removeViewInLayout skips requesting a new layout. Setting the field to null makes
     * setVisibilityForHistoryView leave the removed separator alone.
     */
    private void prepareLastItem() {
        removeViewInLayout(bottomSeparatorView);
        bottomSeparatorView = null;
    }

    /**
     * A null or empty history hides the info icon, since there would be nothing to show.
     */
    private void setupHistoryView(List<TrackingStepRepresentation> trackingHistory) {
        if (trackingHistory != null && trackingHistory.size() > 0) {
            historyView.setHistorySteps(trackingHistory);
        } else {
            infoImageView.setVisibility(GONE);
        }
    }

    private void setCurrentCarrierMessage(ShipmentRepresentation shipment) {
        if (shipment.getCurrentTrackingStatus() != null) {
            String currentMessage = shipment.getCurrentTrackingStatus().getCarrierMessage();
            if (!TextUtils.isEmpty(currentMessage)) {
                statusTextView.setVisibility(VISIBLE);
                statusTextView.setText(currentMessage);
            }
        }
    }

    /**
     * Nothing happens when there is no shipment or no callback.
     */
    void onCarrierLinkClicked() {
        ShipmentRepresentation shipmentRepresentation = shipmentViewData.getShipment();
        if (callback != null && shipmentRepresentation != null) {
            String carrierLink = getCarrierLink(shipmentRepresentation);
            callback.onCarrierLinkClicked(carrierLink, shipmentRepresentation.getCarrier());
        }
    }

    /**
     * The current step's own tracking URL is preferred, with the shipment's generic URL as the
     * fallback; that fallback may itself be null.
     */
    private String getCarrierLink(ShipmentRepresentation shipment) {
        String carrierLink;
        TrackingStepRepresentation trackingStepRepresentation = shipment.getCurrentTrackingStatus();
        if (trackingStepRepresentation != null && trackingStepRepresentation.getCarrierTrackingUrl() != null) {
            carrierLink = trackingStepRepresentation.getCarrierTrackingUrl();
        } else {
            carrierLink = shipment.getCarrierGenericUrl();
        }
        return carrierLink;
    }

    void onInfoClicked() {
        if (callback != null && callback.isRemoteRequestFinished()) {
            toggleHistoryViewVisibility();
        }
    }

    private void toggleHistoryViewVisibility() {
        if (historyView.getVisibility() == VISIBLE) {
            hideHistoryView();
        } else {
            showHistoryView();
        }
    }

    /**
     * The callback is notified at once, not when the fade ends. In the large layout the separator
     * becomes INVISIBLE, so it keeps its space, and the history and bottom separator become GONE
     * only after alpha reaches 0.
     */
    public void hideHistoryView() {

        historyView.animate()
                .alpha(0)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!shipmentViewData.isSmallView()) {
                            separator.setVisibility(INVISIBLE);
                        }
                        setVisibilityForHistoryView(GONE);
                    }
                });

        if (callback != null) {
            callback.onHideHistoryViewPressed(this);
        }
    }

    /**
     * Visibility is switched on when the animation starts so the fade to alpha 1 can be seen. The
     * separator is shown only in the large layout.
     */
    public void showHistoryView() {

        historyView.animate()
                .alpha(1)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (!shipmentViewData.isSmallView()) {
                            separator.setVisibility(VISIBLE);
                        }
                        setVisibilityForHistoryView(VISIBLE);
                    }
                });

        if (callback != null) {
            callback.onShowHistoryViewPressed(this, shipmentViewData);
        }
    }

    /**
     * The bottom separator follows the history's visibility unless prepareLastItem has already
     * removed it.
     */
    private void setVisibilityForHistoryView(int visibility) {
        historyView.setVisibility(visibility);
        if (bottomSeparatorView != null) {
            bottomSeparatorView.setVisibility(visibility);
        }
    }

    /**
     * isRemoteRequestFinished gates the info toggle; the other methods are notifications from this
     * view.
     */
    public interface Callback {

        void onShowHistoryViewPressed(ShipmentView shipmentView, ShipmentViewData shipmentViewData);

        void onHideHistoryViewPressed(ShipmentView shipmentView);

        boolean isRemoteRequestFinished();

        void onCarrierLinkClicked(String link, String carrier);
    }

    private boolean isInDeliveryOrShipping(int stage) {
        return stage == 2 || stage == 3;
    }

}
