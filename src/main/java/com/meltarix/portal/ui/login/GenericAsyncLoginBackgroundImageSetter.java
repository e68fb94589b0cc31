/*
 * Decodes the full-size login background off the UI thread and gives subclasses the two image
 * views plus a helper that sets a bitmap as a view's background. The decoded bitmap, or null, is
 * handed to the subclass's onPostExecute.
 */
package com.meltarix.portal.ui.login;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

public class GenericAsyncLoginBackgroundImageSetter extends AsyncTask<Void, Void, Bitmap> {

    private ImageView backgroundImageView;
    private ImageView backgroundImageViewPlaceholder;
    /**
     * Captured in the constructor so doInBackground reads resources without touching the view from
     * the worker thread.
     */
    private Resources resources;

    protected GenericAsyncLoginBackgroundImageSetter(
            ImageView backgroundImageView,
            ImageView backgroundImageViewPlaceholder) {
        this.backgroundImageView = backgroundImageView;
        this.backgroundImageViewPlaceholder = backgroundImageViewPlaceholder;
        resources = backgroundImageView.getResources();
    }

    protected ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    protected ImageView getBackgroundImageViewPlaceholder() {
        return backgroundImageViewPlaceholder;
    }

    protected void setImageCompat(ImageView imageView, Bitmap bitmap) {
        // The bitmap is set as the view's background rather than its image source, which is why
        // cleanup clears the background.
        imageView.setBackground(new BackgroundBitmapDrawable(imageView.getResources(), bitmap));
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // A task cancelled before it starts returns null without decoding.
        if (!isCancelled()) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 uses 2 bytes per pixel instead of 4. For a 1080x1920 image that is
                // 4,147,200 bytes rather than 8,294,400. Dithering softens the banding caused by
                // the reduced colour depth.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inDither = true;
                return BitmapFactory.decodeResource(resources, R.drawable.login_background_image, options);
            } catch (OutOfMemoryError e) {
                Timber.e(e, "Bitmap can't be decoded");
            }
        }
        return null;
    }
}
