package com.meltarix.portal.android.onlinestorage.transfer.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.lib.util.DeviceUtils;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.utils.ErrorMessageHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

import java.util.Locale;

/**
 * This class is the base for transfer view holder activities in order to realize reusability.
 * <p>
 * Derived classes are specified with the template parameter.
 *
 * @param <K> The class to represent in this holder.
 */
public abstract class TransferViewHolder<K> extends RecyclerView.ViewHolder {

    /**
     * Package-visible so subclasses can set the image and the background that drives the
     * processing animation.
     */
    ImageView icon;
    private TextView name;
    private TextView errorMessage;
    private TextView target;
    private TextView txtProgress;
    private TextView txtUsername;
    private ProgressBar progressBar;
    private View cancelButton;
    private View errorContainer;
    private View pausedContainer;

    /**
     * Public constructor.
     *
     * @param view          The view holding the row representation.
     * @param clickListener The listener for click events on rows.
     */
    public TransferViewHolder(View view, View.OnClickListener clickListener) {
        super(view);
        bindView(view);
        initializeViews(clickListener);
    }

    private void bindView(View view) {
        icon = view.findViewById(R.id.file_entry_icon);
        name = view.findViewById(R.id.file_entry_name);
        target = view.findViewById(R.id.target);
        txtUsername = view.findViewById(R.id.username);
        progressBar = view.findViewById(R.id.progress);
        txtProgress = view.findViewById(R.id.progressText);
        cancelButton = view.findViewById(R.id.button_cancel);
        errorContainer = view.findViewById(R.id.ctr_error);
        errorMessage = view.findViewById(R.id.error);
        pausedContainer = view.findViewById(R.id.ctr_paused);
    }

    private void initializeViews(View.OnClickListener clickListener) {
        increaseButtonClickArea();
        // Progress values are treated as percentages, 0 to 100.
        progressBar.setMax(100);
        cancelButton.setOnClickListener(clickListener);
        errorContainer.setOnClickListener(clickListener);
    }

    /**
     * Widens the cancel button's touch area by 20dp left, right and down, with the top pinned to
     * the parent's edge.
     */
    private void increaseButtonClickArea() {
        final View delegateParent = (View) cancelButton.getParent();
        // Posted so the hit rect is read after layout; before layout the bounds would be empty.
        delegateParent.post(() -> {
            final Rect bounds = new Rect();
            cancelButton.getHitRect(bounds);
            int dpToPx = DeviceUtils.dpToPx(cancelButton.getContext(), 20);
            bounds.top = 0;
            bounds.right += dpToPx;
            bounds.left -= dpToPx;
            bounds.bottom += dpToPx;
            delegateParent.setTouchDelegate(new TouchDelegate(bounds, cancelButton));
        });
    }

    /**
     * This method is responsible to update the view with the data of the row.
     *
     * @param title         The name shown for the row.
     * @param size          The size of the transferred item.
     * @param status        The transfer status.
     * @param accountName   The login name of the account, or null.
     * @param errorType     The error type of a failed transfer.
     * @param fileRowUuid   The id of the row.
     * @param progressCache This is progress cache with the progress data by its id.
     */
    protected void update(String title, Long size, Status status, String accountName, ErrorType errorType, String fileRowUuid, LruCache<String, Integer> progressCache) {
        // The row id is stored as a tag so the shared click listener can tell which transfer was
        // tapped.
        cancelButton.setTag(fileRowUuid);
        errorContainer.setTag(fileRowUuid);
        name.setText(title);
        target.setText(FileUtils.getDisplaySize(size));
        if (!TextUtils.isEmpty(accountName)) {
            txtUsername.setVisibility(View.VISIBLE);
            txtUsername.setText(accountName);
        } else {
            txtUsername.setVisibility(View.GONE);
        }
        // Progress, paused and failed states are each set or cleared on every update because
        // holders are recycled.
        showProgressStatusIfNeeded(status, fileRowUuid, progressCache);
        showPausedStatusIfNeeded(status);
        showFailedStatusIfNeeded(status, errorType);
    }

    private void showProgressStatusIfNeeded(Status status, String fileRowUuid, LruCache<String, Integer> progressCache) {
        if (status == Status.PROCESSING) {
            // A missing cache entry yields null, which shows 0%.
            updateProgressbar(progressCache.get(fileRowUuid));
            // Relies on the subclass having set an AnimationDrawable background for processing
            // rows; any other background fails this cast.
            AnimationDrawable frameAnimation = (AnimationDrawable) icon.getBackground();
            frameAnimation.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
            // The image is cleared so the animated background is visible.
            icon.setImageDrawable(null);
            frameAnimation.start();
        } else {
            updateProgressbar(null);
        }
    }

    private void showPausedStatusIfNeeded(Status status) {
        if (status == Status.PAUSED) {
            pausedContainer.setVisibility(View.VISIBLE);
        } else {
            pausedContainer.setVisibility(View.GONE);
        }
    }

    private void showFailedStatusIfNeeded(Status status, ErrorType errorType) {
        if (status == Status.FAILED) {
            // A null error type falls back to UNKNOWN, which maps to the generic message unless it
            // has its own entry.
            String error = ErrorMessageHelper.getErrorMessage(errorMessage.getContext(), errorType == null ? ErrorType.UNKNOWN : errorType);
            errorMessage.setText(error);
            errorContainer.setVisibility(View.VISIBLE);
        } else {
            errorContainer.setVisibility(View.GONE);
        }
    }

    void onTransferProgress(int progress) {
        updateProgressbar(progress);
    }

    /**
     * null resets to 0%, -1 switches to indeterminate and keeps the old text, and any other value
     * is shown as a percentage, e.g. 42 gives "42%".
     */
    private void updateProgressbar(Integer progress) {
        if (progress == null) {
            progressBar.setIndeterminate(false);
            progressBar.setProgress(0);
            txtProgress.setText("0%");
        } else if (-1 == progress) {
            progressBar.setIndeterminate(true);
        } else {
            progressBar.setIndeterminate(false);
            progressBar.setProgress(progress);
            txtProgress.setText(String.format(Locale.getDefault(), "%d%%", progress));
        }
    }

    public abstract void update(K row, LruCache<String, Integer> progressCache);
}
