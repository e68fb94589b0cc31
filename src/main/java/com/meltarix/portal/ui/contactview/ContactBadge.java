/*
 * Custom FrameLayout that inflates contact_badge into itself and switches between two children:
 * the front ImageView and the rear view. After showSide exactly one of them is visible. Callers
 * set the picture through getFrontImage or setFrontImageDrawable and call decideFlip when binding.
 * isShowingRear reads the current side back from the rear view's visibility.
 */
package com.meltarix.portal.ui.contactview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import de.web.mobile.android.mail.R;

/**
 * The round badge at the start of a mail row: its front shows the contact (picture or initial), its rear a check
 * mark while the mail is selected. Switching sides can be animated as a flip.
 */
public class ContactBadge extends FrameLayout {

    /**
     * Each half of the flip lasts this long, so a full flip takes 200 ms.
     */
    private static final long FLIP_HALF_DURATION_MS = 100L;

    private final ImageView frontImage;
    private final View rearView;

    public ContactBadge(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.contact_badge, this, true);
        frontImage = findViewById(R.id.contact_badge_front);
        rearView = findViewById(R.id.contact_badge_rear);
    }

    public ImageView getFrontImage() {
        return frontImage;
    }

    public void setFrontImageDrawable(final Drawable drawable) {
        frontImage.setImageDrawable(drawable);
    }

    /**
     * Shows the rear while selected. With {@code animate} the badge flips to the side given by {@code showingRear}.
     */
    public void decideFlip(final boolean isSelected, final boolean showingRear, final boolean animate) {
        // Without animation the side follows isSelected directly, and showingRear is not
        // consulted.
        if (!animate) {
            showSide(isSelected);
            return;
        }
        // Turns the whole badge edge-on at 90°, swaps sides while it is invisible, jumps to -90°
        // and turns back to 0°. This way the new side seems to come round from behind.
        animate().rotationY(90f).setDuration(FLIP_HALF_DURATION_MS).withEndAction(() -> {
            showSide(showingRear);
            setRotationY(-90f);
            animate().rotationY(0f).setDuration(FLIP_HALF_DURATION_MS).start();
        }).start();
    }

    /** Whether the check mark side is shown. */
    public boolean isShowingRear() {
        return rearView.getVisibility() == VISIBLE;
    }

    /**
     * Sets both views on every call, so front and rear are never visible together.
     */
    private void showSide(final boolean rear) {
        rearView.setVisibility(rear ? VISIBLE : GONE);
        frontImage.setVisibility(rear ? GONE : VISIBLE);
    }
}
