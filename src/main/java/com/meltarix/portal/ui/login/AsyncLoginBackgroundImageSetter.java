/*
 * Shows a small bundled login background on a placeholder view before the background decode
 * starts, then fades the full-size decoded bitmap into the main view. When the fade ends, it hides
 * the placeholder and frees the small bitmap. onPreExecute and onPostExecute run on the UI thread
 * around the superclass's decode. The inner listener and recycle() share the two bitmap fields,
 * and whichever frees a bitmap first nulls it so the other skips it.
 */
package com.meltarix.portal.ui.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import de.web.mobile.android.mail.R;

public class AsyncLoginBackgroundImageSetter extends GenericAsyncLoginBackgroundImageSetter {

    /**
     * One listener instance is reused for every fade, and it works on this object's bitmap fields
     * rather than its own copies.
     */
    private BackgroundImageSettingAnimationListener animationListener = new BackgroundImageSettingAnimationListener();
    private Bitmap oldBitmap;
    private Bitmap newBitmap;

    public AsyncLoginBackgroundImageSetter(ImageView backgroundImageView, ImageView backgroundImageViewPlaceholder) {
        super(backgroundImageView, backgroundImageViewPlaceholder);
    }

    @Override
    protected void onPostExecute(Bitmap newBitmap) {
        super.onPostExecute(newBitmap);
        // A null result comes from a cancelled task or an out-of-memory decode; the placeholder
        // then stays visible and no fade runs.
        if (newBitmap != null) {
            this.newBitmap = newBitmap;
            Animation fadeInAnimation = AnimationUtils.loadAnimation(
                    getBackgroundImageView().getContext(), R.anim.fade_in_animation);
            getBackgroundImageView().startAnimation(fadeInAnimation);
            setImageCompat(getBackgroundImageView(), newBitmap);
            // The listener's onAnimationEnd removes the placeholder, so the small image stays
            // behind the new one until the fade has finished.
            fadeInAnimation.setAnimationListener(animationListener);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Decoded on the UI thread with default options and kept in a field so it can be recycled
        // later.
        oldBitmap = BitmapFactory.decodeResource(getBackgroundImageView().getResources(),
                R.drawable.login_background_image_small);
        setImageCompat(getBackgroundImageViewPlaceholder(), oldBitmap);
    }

    /**
     * Both bitmaps are guarded by isRecycled and then nulled, so this may safely follow
     * onAnimationEnd or run twice. Each view's background is cleared before its bitmap is
     * recycled, so a view never draws a recycled bitmap.
     */
    public void recycle() {
        cleanImageView(getBackgroundImageViewPlaceholder());
        if (oldBitmap != null && !oldBitmap.isRecycled()) {
            oldBitmap.recycle();
            oldBitmap = null;
        }

        cleanImageView(getBackgroundImageView());

        if (newBitmap != null && !newBitmap.isRecycled()) {
            newBitmap.recycle();
            newBitmap = null;
        }
    }

    private void cleanImageView(ImageView imageView) {
        imageView.setBackground(null);
    }

    private class BackgroundImageSettingAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Order matters: hide the view, detach its drawable, and only then recycle the bitmap
            // it was drawing.
            getBackgroundImageViewPlaceholder().setVisibility(View.GONE);
            cleanImageView(getBackgroundImageViewPlaceholder());
            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
                oldBitmap = null;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
