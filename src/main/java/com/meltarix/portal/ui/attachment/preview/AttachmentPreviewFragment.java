/*
 * Shows one attachment page. When the view is created it starts a download through the command
 * factory, hides the progress view when the download ends, and then either enables the open button
 * (and, for images, shows the file) or shows an error toast. The attachment and two flags travel
 * in the fragment arguments, so they survive recreation. The local URI from the download is kept
 * in a field, and open uses it to start a viewer app. The download subscription lives as long as
 * the view and is disposed in onDestroyView.
 */
package com.meltarix.portal.ui.attachment.preview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.attachment.Attachment;
import com.meltarix.portal.ui.attachment.AttachmentViewModelFactory;

import de.web.mobile.android.mail.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * One page of the attachment gallery: downloads the attachment, shows it if it is a picture and offers to open it
 * with another app.
 */
public class AttachmentPreviewFragment extends Fragment {

    private static final String ARG_ATTACHMENT = "attachment";
    private static final String ARG_SAVE_TO_CLOUD_TEXT = "save_to_cloud_text";
    private static final String ARG_MAIL_ENCRYPTED = "mail_encrypted";

    @Inject
    CommandFactory commandFactory;
    @Inject
    AttachmentViewModelFactory viewModelFactory;
    @Inject
    Tracker trackerHelper;
    @Inject
    FeatureManager featureManager;

    private Disposable downloadDisposable;
    private Uri localUri;

    /**
     * The attachment is stored with putSerializable, so Attachment must stay Serializable; null
     * save-to-cloud text is allowed.
     */
    public static AttachmentPreviewFragment newInstance(final Attachment attachment, @Nullable final String saveToCloudText,
                                                        final boolean isMailEncrypted) {
        final AttachmentPreviewFragment fragment = new AttachmentPreviewFragment();
        final Bundle args = new Bundle();
        args.putSerializable(ARG_ATTACHMENT, attachment);
        args.putString(ARG_SAVE_TO_CLOUD_TEXT, saveToCloudText);
        args.putBoolean(ARG_MAIL_ENCRYPTED, isMailEncrypted);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before onViewCreated, which uses commandFactory straight away.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.attachment_preview_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Attachment attachment = (Attachment) requireArguments().getSerializable(ARG_ATTACHMENT);
        final ImageView image = view.findViewById(R.id.attachment_preview_image);
        final View progress = view.findViewById(R.id.attachment_preview_progress);
        final View openButton = view.findViewById(R.id.attachment_preview_open);
        ((TextView) view.findViewById(R.id.attachment_preview_name)).setText(attachment.getName());
        openButton.setOnClickListener(v -> open(attachment));
        // The button stays disabled until the download yields a local URI.
        openButton.setEnabled(false);
        // Each view creation runs the command again, so a view rebuilt from the back stack
        // downloads anew; observeOn brings both callbacks to the main thread, where they touch
        // views.
        downloadDisposable = commandFactory.createDownloadAttachmentCommand(attachment)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(downloaded -> {
                progress.setVisibility(View.GONE);
                // A result counts as success only when the value is present and carries a local
                // URI; an empty result gets the same toast as an error.
                if (downloaded.isPresent() && downloaded.getValue().getLocalUri() != null) {
                    localUri = Uri.parse(downloaded.getValue().getLocalUri());
                    openButton.setEnabled(true);
                    // Only image types are loaded into the ImageView; other types just enable the
                    // button.
                    if (isImage(attachment.getContentType())) {
                        image.setImageURI(localUri);
                    }
                } else {
                    Toast.makeText(requireContext(), R.string.msgAttachmentsCouldNotBeLoaded, Toast.LENGTH_SHORT).show();
                }
            }, error -> {
                progress.setVisibility(View.GONE);
                Toast.makeText(requireContext(), R.string.msgAttachmentsCouldNotBeLoaded, Toast.LENGTH_SHORT).show();
            });
    }

    private void open(final Attachment attachment) {
        if (localUri == null) {
            return;
        }
        // FLAG_GRANT_READ_URI_PERMISSION gives the receiving app read access to a content URI it
        // could not open on its own.
        final Intent intent = new Intent(Intent.ACTION_VIEW)
            .setDataAndType(localUri, attachment.getContentType())
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireContext(), R.string.attachment_no_app_to_open, Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean isImage(@Nullable final String contentType) {
        // Case-insensitive prefix test with a fixed locale: "IMAGE/PNG" and "image/jpeg" count as
        // images, while "application/pdf" and null do not.
        return contentType != null && contentType.toLowerCase(java.util.Locale.ROOT).startsWith("image/");
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops the callbacks from touching views after they are gone; the null
        // check covers a view destroyed before the disposable was assigned.
        if (downloadDisposable != null) {
            downloadDisposable.dispose();
        }
        super.onDestroyView();
    }
}
