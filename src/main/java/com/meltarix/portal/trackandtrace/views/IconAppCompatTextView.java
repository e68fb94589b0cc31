/*
 * A text view that loads left, top, right and bottom icons from XML attributes and can keep the
 * left icon near the top of multi-line text. When the top-gravity attribute is set, each left icon
 * is wrapped in TopAlignedDrawable, which shifts it up and widens narrow icons each time it is
 * drawn. It also offers a helper that sets the first word in one font and the rest in another.
 */
package com.meltarix.portal.trackandtrace.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import com.meltarix.portal.mail.R;

/**
 * Icon setup happens only when attributes are given; a view built from code alone starts with no
 * compound drawables until setDrawableLeft is called.
 */
public class IconAppCompatTextView extends AppCompatTextView {

    private static final int MIN_ICON_WIDTH_DP = 20;
    private static final int ICON_PADDING_TOP_SP = 4;

    /**
     * Read once from the attributes and never changed, so it decides for every later
     * setDrawableLeft call whether the icon is wrapped.
     */
    private boolean iconGravityTop = false;
    /**
     * Holds the wrapper rather than the raw icon when iconGravityTop is true, so re-applying the
     * four drawables keeps the wrapping.
     */
    private Drawable drawableLeft;
    private Drawable drawableTop;
    private Drawable drawableRight;
    private Drawable drawableBottom;

    public IconAppCompatTextView(Context context) {
        super(context);
        initialize(context, null);
    }

    public IconAppCompatTextView(Context context, AttributeSet attr) {
        super(context, attr);
        initialize(context, attr);
    }

    public IconAppCompatTextView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initialize(context, attr);
    }

    private void initialize(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER_VERTICAL);

        if (attrs != null) {
            // The styleable is read by index, so the indices must match the attribute order of the
            // IconAppCompatTextView styleable.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconAppCompatTextView, 0, 0);
            int left = ta.getResourceId(1, -1);
            int top = ta.getResourceId(4, -1);
            int right = ta.getResourceId(3, -1);
            int bottom = ta.getResourceId(0, -1);
            iconGravityTop = ta.getBoolean(2, false);
            ta.recycle();

            // getResourceId returns -1 when an attribute is absent, so any id that is not positive
            // leaves that side empty.
            drawableLeft = left > 0 ? AppCompatResources.getDrawable(context, left) : null;
            drawableTop = top > 0 ? AppCompatResources.getDrawable(context, top) : null;
            drawableRight = right > 0 ? AppCompatResources.getDrawable(context, right) : null;
            drawableBottom = bottom > 0 ? AppCompatResources.getDrawable(context, bottom) : null;

            if (iconGravityTop) {
                drawableLeft = getTopAlignedDrawableFrom(drawableLeft);
            }

            setCompoundDrawablesWithIntrinsicBounds(
                    drawableLeft,
                    drawableTop,
                    drawableRight,
                    drawableBottom);
        }
    }


    /**
     * The wrapped icon gets bounds at its own intrinsic size because the wrapper draws it
     * directly, and setCompoundDrawablesWithIntrinsicBounds later sets bounds on the wrapper only;
     * a null icon stays null.
     */
    private TopAlignedDrawable getTopAlignedDrawableFrom(Drawable drawable) {

        if (drawable == null) {
            return null;
        }

        TopAlignedDrawable topAlignedDrawable = new TopAlignedDrawable(drawable);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        topAlignedDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        return topAlignedDrawable;
    }

    public void setDrawableLeft(int drawableLeftResourceId) {
        Drawable newDrawable = AppCompatResources.getDrawable(getContext(), drawableLeftResourceId);
        setDrawableLeft(newDrawable);
    }

    /**
     * Passing null clears the left icon while keeping the top, right and bottom icons.
     */
    public void setDrawableLeft(Drawable drawableLeft) {
        if (iconGravityTop) {
            this.drawableLeft = getTopAlignedDrawableFrom(drawableLeft);
        } else {
            this.drawableLeft = drawableLeft;
        }

        setCompoundDrawablesWithIntrinsicBounds(
                this.drawableLeft,
                drawableTop,
                drawableRight,
                drawableBottom);
    }

    /**
     * For "Tomorrow 10-12" the first space is at 8, so characters 0 to 8 get the font named by
     * font_roboto_medium and 8 to the end get font_roboto_light.
     */
    public void setTextWithFirstWordBold(String content) {
        if (TextUtils.isEmpty(content)) {
            super.setText(content);
            return;
        }

        int firstSpacePosition = content.indexOf(' ');

        // If there isn't a space in the string (-1) or in the first character (0) then don't do anything.
        if (firstSpacePosition <= 0) {
            super.setText(content);
            return;
        }

        TypefaceSpan boldTypefaceSpan = new TypefaceSpan(getContext()
                .getString(de.web.mobile.android.mail.R.string.font_roboto_medium));
        TypefaceSpan normalTypefaceSpan = new TypefaceSpan(getContext()
                .getString(de.web.mobile.android.mail.R.string.font_roboto_light));
        Spannable spannable = new SpannableStringBuilder(content);
        spannable.setSpan(boldTypefaceSpan, 0, firstSpacePosition, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(normalTypefaceSpan, firstSpacePosition, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        super.setText(spannable);
    }

    /**
     * Padding and compound padding are captured when the wrapper is created, so later padding
     * changes on the view are not reflected until a new icon is set.
     */
    private class TopAlignedDrawable extends Drawable {

        private final Drawable drawable;
        private final int viewVerticalPadding;
        private final float minDrawableWidth;
        private final int originalDrawablePadding;
        private final float paddingCorrection;

        public TopAlignedDrawable(Drawable originalDrawable) {
            viewVerticalPadding = getPaddingTop() + getPaddingBottom();
            drawable = originalDrawable;
            paddingCorrection = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, ICON_PADDING_TOP_SP,
                    getResources().getDisplayMetrics());
            minDrawableWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MIN_ICON_WIDTH_DP,
                    getResources().getDisplayMetrics());
            originalDrawablePadding = getCompoundDrawablePadding();
        }

        @Override
        public int getIntrinsicWidth() {
            return drawable.getIntrinsicWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return drawable.getIntrinsicHeight();
        }

        /**
         * With canvas height 100, vertical padding 20 and a 24px icon, (80 - 24) / 2 = 28, minus
         * the 4sp correction (4px at scale 1), gives a 24px upward shift. Offsets that are not
         * larger than the correction fall back to 0, which leaves the icon where the text view
         * places it.
         */
        @Override
        public void draw(Canvas canvas) {
            float paddingTopCorrection = 0;
            float paddingHorizontalCorrection = 0;

            if (canvas.getHeight() > drawable.getIntrinsicHeight()) { // otherwise no space for padding
                int availableHeightForDrawable = canvas.getHeight() - viewVerticalPadding;
                paddingTopCorrection = (availableHeightForDrawable - drawable.getIntrinsicHeight()) / 2;
                if (paddingTopCorrection > paddingCorrection) {
                    paddingTopCorrection -= paddingCorrection;
                } else {
                    paddingTopCorrection = 0;
                }
            }

            // Icons narrower than 20dp are moved right by half the shortfall and the compound
            // padding grows by twice that. For example, at density 2 the minimum is 40px, so a
            // 24px icon moves 8px and the padding grows by 16.
            if (drawable.getIntrinsicWidth() < minDrawableWidth) {
                paddingHorizontalCorrection = (minDrawableWidth - drawable.getIntrinsicWidth()) / 2;
                setCompoundDrawablePadding(originalDrawablePadding + ((int) paddingHorizontalCorrection * 2));
            }

            // The canvas is saved and restored around the translate so the offset does not carry
            // over to the text and other drawables drawn after it.
            if (paddingTopCorrection > 0 || paddingHorizontalCorrection > 0) {
                canvas.save();
                canvas.translate(paddingHorizontalCorrection, -paddingTopCorrection);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            // no implementation needed
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            // no implementation needed
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    }

}
