/*
 * Binds one shipment to a small card inflated from a layout with description, status indicator,
 * current status text, estimated delivery date, carrier logo and carrier link. init inflates the
 * layout, caches the child views and wires the link click. After that, setShipment or
 * setEmptyShipment fills the card. setShipment stores the carrier name, carrier link and shop name
 * in fields that the click handler later passes to the Callback, and setEmptyShipment leaves those
 * fields as they were. Which views show is decided by a ShipmentVisibilityHelper built from the
 * shipment, then narrowed by the current tracking step's contents.
 */
package com.meltarix.portal.trackandtrace.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.TrackingState;
import com.meltarix.portal.trackandtrace.ShipmentRepresentation;
import com.meltarix.portal.trackandtrace.TrackingStepRepresentation;
import com.meltarix.portal.trackandtrace.views.status.SmallStatusIndicatorView;
import com.meltarix.portal.util.URLUtilWrapper;

import de.web.mobile.android.mail.R;

/**
 * Renders a small view for a {@link ShipmentRepresentation}.
 */
public class SmallSingleShipmentView extends FrameLayout {
    private TextView shipmentDescriptionTextView;

    private SmallStatusIndicatorView statusIndicatorView;

    private TextView currentTrackingStatusTextView;

    private IconAppCompatTextView estimatedDeliveryDateTextView;

    private ImageView carrierLogoImageView;

    private TextView carrierLinkTextView;

    /**
     * Carrier name from the last setShipment call; it fills the logo URL and is one of the values
     * passed on a link click.
     */
    private String shipmentCarrierText;

    /**
     * Link chosen by getCarrierLink on the last setShipment call; a click does nothing while it is
     * null or empty.
     */
    private String shipmentCarrierLink;

    private String shopName;

    /**
     * May stay null, in which case link clicks are ignored.
     */
    private Callback callback;

    public SmallSingleShipmentView(@NonNull final Context context) {
        super(context);
        init(context);
    }

    public SmallSingleShipmentView(@NonNull final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this, so a view built in code and one inflated from XML end up with
     * the same children and click wiring.
     */
    private void init(@NonNull final Context context) {
        // The layout is attached with this view as parent, which is why the findViewById calls
        // below find its children; they must run after this.
        inflate(context, R.layout.track_and_trace_small_single_shipment_view, this);

        shipmentDescriptionTextView = findViewById(R.id.small_single_shipment_order_desc);
        statusIndicatorView = findViewById(R.id.small_single_shipment_view_statusindicator);
        currentTrackingStatusTextView = findViewById(R.id.small_single_shipment_view_current_status);
        estimatedDeliveryDateTextView = findViewById(R.id.estimated_delivery_date_text_view);
        carrierLogoImageView = findViewById(R.id.carrier_logo);
        carrierLinkTextView = findViewById(R.id.carrier_link);
        // The handler reads the fields at click time, so it always forwards the values from the
        // most recent setShipment.
        carrierLinkTextView.setOnClickListener(view -> onCarrierLinkClick());
    }

    public void setCallback(final Callback callback) {
        this.callback = callback;
    }

    /**
     * Hides indicator, status text and link and shows the given text in the description slot;
     * delivery date and logo visibility are left unchanged.
     */
    public void setEmptyShipment(@NonNull final String noShipment) {
        statusIndicatorView.setVisibility(GONE);
        shipmentDescriptionTextView.setText(noShipment);
        currentTrackingStatusTextView.setVisibility(GONE);
        carrierLinkTextView.setVisibility(GONE);
    }

    public void setShipment(
            @NonNull final ShipmentRepresentation shipment,
            @NonNull final String shopName) {
        shipmentCarrierText = shipment.getCarrier();
        // Prefers the current step's carrier tracking URL and falls back to the shipment's generic
        // carrier URL.
        shipmentCarrierLink = getCarrierLink(shipment);
        this.shopName = shopName;

        shipmentDescriptionTextView.setText(shipment.getShipmentDescription());

        // A fresh helper is built per call from this shipment and a URLUtilWrapper; all visibility
        // flags below come from it.
        ShipmentVisibilityHelper shipmentVisibilityHelper =
                new ShipmentVisibilityHelper(shipment, new URLUtilWrapper());
        // These first visibilities are provisional: the branches below can override them, e.g. a
        // visible status text is hidden again when the carrier message is empty.
        statusIndicatorView.setVisibility(shipmentVisibilityHelper.isStatusIndicatorVisible() ? VISIBLE : GONE);
        currentTrackingStatusTextView.setVisibility(shipmentVisibilityHelper.isTrackingStatusVisible() ? VISIBLE : GONE);
        estimatedDeliveryDateTextView.setVisibility(shipmentVisibilityHelper.isEstimatedDeliveryDateVisible() ?
                VISIBLE : GONE);
        carrierLogoImageView.setVisibility(shipmentVisibilityHelper.isLogoVisible() ? VISIBLE : GONE);

        final TrackingStepRepresentation trackingState = shipment.getCurrentTrackingStatus();

        // With no current tracking step the indicator is reset to UNKNOWN and the status text,
        // delivery date and link are hidden.
        if (trackingState != null) {
            final TrackingState state = trackingState.getTrackingState();
            final String description = trackingState.getCarrierMessage();
            // When not generally visible, indicator, status text and date keep their earlier
            // content and only the visibilities set above apply.
            if (shipmentVisibilityHelper.isGenerallyVisible()) {
                setStatusIndicatorView(state);
                setCurrentTrackingStatus(state, description);
                setEstimatedDeliveryDateText(trackingState);
            }

            if (shipmentVisibilityHelper.isLogoVisible()) {
                // The logo view is already visible here; the asynchronous load hides it again if
                // the image fails.
                loadCarrierLogo(shipmentCarrierText);
            } else {
                carrierLogoImageView.setVisibility(GONE);
            }

            // Either link flag is enough to show the link.
            if (shipmentVisibilityHelper.isLinkVisible() ||
                    shipmentVisibilityHelper.isLinkInHeaderVisible()) {
                handleCarrierLink(shipment, state.getStatus(), state.getStage());
            } else {
                carrierLinkTextView.setVisibility(GONE);
            }
        } else {
            // With no current tracking step the indicator is reset to UNKNOWN, and the status
            // text, delivery date and link are hidden.
            setStatusIndicatorView(TrackingState.UNKNOWN);
            currentTrackingStatusTextView.setVisibility(GONE);
            estimatedDeliveryDateTextView.setVisibility(GONE);
            carrierLinkTextView.setVisibility(GONE);
        }
    }

    private void setStatusIndicatorView(final TrackingState state) {
        statusIndicatorView.setDeliveryStatus(state);
    }

    /**
     * Hidden when the message is empty or the state is INITIAL. Example: an INITIAL state with the
     * message "Label created" still hides the text; any other state with that message shows it.
     */
    private void setCurrentTrackingStatus(
            final TrackingState state,
            final String currentTrackingStatus) {
        if (StringUtils.isEmpty(currentTrackingStatus) ||
                TrackingState.INITIAL.equals(state)) {
            currentTrackingStatusTextView.setVisibility(GONE);
        } else {
            currentTrackingStatusTextView.setVisibility(VISIBLE);
            currentTrackingStatusTextView.setText(currentTrackingStatus);
        }
    }

    private void setEstimatedDeliveryDateText(@NonNull final TrackingStepRepresentation shipment) {
        final String estimatedDeliveryDate = shipment.getEstimatedDeliveryDate();

        // A null or empty date hides the view explicitly.
        if (estimatedDeliveryDate != null) {
            if (StringUtils.isEmpty(estimatedDeliveryDate)) {
                estimatedDeliveryDateTextView.setVisibility(GONE);
            } else {
                estimatedDeliveryDateTextView.setVisibility(VISIBLE);

                final String estimatedDeliveryTimeFrom = shipment.getEstimatedDeliveryTimeFrom();
                final String estimatedDeliveryTimeTo = shipment.getEstimatedDeliveryTimeTo();

                // Both time bounds must be non-empty for the full format (date, from, to).
                // Example: from "10:00" with an empty to falls back to the date-only format.
                if (!StringUtils.isEmpty(estimatedDeliveryTimeFrom)
                        && !StringUtils.isEmpty(estimatedDeliveryTimeTo)) {
                    // The formatted string goes through setTextWithFirstWordBold, so its first
                    // word is rendered bold.
                    estimatedDeliveryDateTextView.setTextWithFirstWordBold(getContext().getString(R.string
                            .track_and_trace_estimated_delivery_time_full,
                            estimatedDeliveryDate, estimatedDeliveryTimeFrom, estimatedDeliveryTimeTo));
                } else {
                    estimatedDeliveryDateTextView.setTextWithFirstWordBold(
                            getContext().getString(R.string.track_and_trace_estimated_delivery_time,
                                    estimatedDeliveryDate));
                }
            }
        } else {
            estimatedDeliveryDateTextView.setVisibility(GONE);
        }
    }

    /**
     * The lower-cased carrier name is inserted into a URL format string resource, so "DHL" becomes
     * "dhl" in the URL. Picasso loads the image into the view asynchronously, and the callback
     * sets visibility once the outcome is known.
     */
    private void loadCarrierLogo(@NonNull final String carrier) {
        Picasso.get()
                .load(getContext().getString(R.string.track_and_trace_logo_url,
                        carrier.toLowerCase()))
                .into(carrierLogoImageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        carrierLogoImageView.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onError(final Exception e) {
                        carrierLogoImageView.setVisibility(GONE);
                    }
                });
    }

    private void handleCarrierLink(
            @NonNull final ShipmentRepresentation shipment,
            final int status,
            final int stage) {
        // The link is also kept as the view's tag, alongside the field set in setShipment.
        carrierLinkTextView.setTag(getCarrierLink(shipment));
        carrierLinkTextView.setVisibility(VISIBLE);

        // Status 1 with stage 2 or 3 selects the not-at-home title; e.g. status 1 with stage 3
        // gives that title, while status 1 with stage 1 or status 0 with stage 2 gives the plain
        // link title.
        if (status == 1 && isInDeliveryOrShipping(stage)) {
            carrierLinkTextView.setText(R.string.track_and_carrier_link_not_at_home_title);
        } else {
            carrierLinkTextView.setText(R.string.track_and_carrier_link_title);
        }
    }

    /**
     * All three of callback, link and carrier must be present; otherwise the click is dropped
     * silently.
     */
    private void onCarrierLinkClick() {
        if (callback == null ||
                TextUtils.isEmpty(shipmentCarrierLink) ||
                TextUtils.isEmpty(shipmentCarrierText)) {
            return;
        }

        callback.onCarrierLinkClick(shipmentCarrierLink, shipmentCarrierText, shopName);
    }

    /**
     * A non-null tracking URL wins even if it is empty; only a missing step or a null URL falls
     * back to the generic URL, which may itself be null.
     */
    private String getCarrierLink(@NonNull final ShipmentRepresentation shipment) {
        final String carrierLink;

        final TrackingStepRepresentation trackingStatus = shipment.getCurrentTrackingStatus();
        if (trackingStatus != null &&
                trackingStatus.getCarrierTrackingUrl() != null) {
            carrierLink = trackingStatus.getCarrierTrackingUrl();
        } else {
            carrierLink = shipment.getCarrierGenericUrl();
        }

        return carrierLink;
    }

    private boolean isInDeliveryOrShipping(final int stage) {
        return stage == 2 ||
                stage == 3;
    }

    /**
     * Callback for handler to get informed about user clicks.
     */
    public interface Callback {
        /**
         * Called when the user clicks on the carrier link in this view.
         * @param carrierLink     Link to the carrier's page with search results or, if not available,
         *                        to the carrier's home.
         * @param carrier         Carrier to show to the user.
         * @param shopName        Shop to show to the user.
         */
        void onCarrierLinkClick(String carrierLink, String carrier, String shopName);
    }
}
