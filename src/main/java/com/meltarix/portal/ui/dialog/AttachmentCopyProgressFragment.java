/*
 * Copies an attachment the user picked, given as a file or content URI, into the app-private
 * "attachments" directory on a background AsyncTask while a progress dialog is shown. It then
 * hands the copy's URI and the original URI to the compose fragment tagged "MailComposeFragment".
 * newInstance puts the source URI in the arguments, and onCreate reads it and starts the task, so
 * the copy begins as soon as the fragment is created. While it runs in the background, the task
 * records why a copy failed in its notEnoughSpace and notSupported flags. onPostExecute reads
 * those flags on the main thread to pick a snackbar message, then dismisses the dialog if an
 * activity is still attached.
 */
package com.meltarix.portal.ui.dialog;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StatFs;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector;
import com.meltarix.portal.android.mail.dialog.AbstractDialogFragment;
import com.meltarix.portal.ui.compose.MailComposeActivity;
import com.meltarix.portal.ui.compose.MailComposeFragment;

import de.web.mobile.android.mail.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import org.apache.commons.io.FileUtils;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

public class AttachmentCopyProgressFragment extends AbstractDialogFragment {

    /**
     * Passed to Context.getDir with MODE_PRIVATE, which creates the directory if needed; every
     * copy lands in a timestamped subdirectory below it.
     */
    public static final String ATTACHMENT_STORAGE_DIR = "attachments";
    public static final String TAG = "AttachmentCopyProgressFragment";
    /**
     * Bundle key under which newInstance stores the source URI and onCreate reads it back.
     */
    protected static final String ARGUMENTS_EXTRA_SOURCE_URI = "sourceUri";

    /**
     * Takes the source URI as its single parameter and returns a file URI of the copy, or null for
     * every kind of failure; the failure reason is kept in the flags below.
     */
    protected static class AttachmentCopyTask extends AsyncTask<Uri, Void, Uri> {

        private static final String FILE_SCHEME = "file";
        /**
         * Required headroom factor: a 1,000,000 byte attachment needs more than 1,100,000 bytes
         * free, so with 1,050,000 bytes free checkForAvailableStorage throws.
         */
        private static final double SIZE_TRESHOLD = 1.1;
        protected boolean notEnoughSpace = false;
        private final AttachmentCopyProgressFragment fragment;
        private final Context context;
        private boolean notSupported = false;
        private Uri sourceUri;

        public AttachmentCopyTask(AttachmentCopyProgressFragment fragment) {
            this.fragment = fragment;
            // Uses the application context so the copy does not depend on the activity during the
            // copy; the constructor therefore needs the fragment to be attached when it runs.
            context = fragment.getActivity().getApplicationContext();
        }

        @Override
        protected Uri doInBackground(Uri... params) {
            // Kept in a field so onPostExecute can pass the original URI along with the copy's
            // URI.
            sourceUri = params[0];
            if (sourceUri == null) {
                return null;
            }

            try {
                File destination = copyAttachmentToAppStorage(sourceUri);
                return destination != null ? Uri.fromFile(destination) : null;
            } catch (IOException | SecurityException e) {
                Timber.e(e, "Exception while copying attachment");
                return null;
            }
        }

        @Override
        protected void onPostExecute(Uri destinationUri) {
            // getActivity is null if the fragment was detached during the copy; then nothing is
            // delivered and the dialog is not dismissed here. The cast relies on the check in
            // onAttach.
            MailComposeActivity activity = (MailComposeActivity) fragment.getActivity();
            if (activity != null) {
                if (destinationUri != null) {
                    MailComposeFragment composeFragment =
                            (MailComposeFragment) activity.getSupportFragmentManager()
                                    .findFragmentByTag("MailComposeFragment");
                    composeFragment.initAttachment(destinationUri, sourceUri);
                    composeFragment.setModified(true);
                } else {
                    View view = activity.getViewForSnackbar();
                    if (view != null) {
                        // At most one flag can be set: the file branch returns for notSupported
                        // before any space check, and the content branch never sets notSupported.
                        // If neither is set, the generic load-failure message is shown.
                        if (notEnoughSpace) {
                            ColoredSnackbar
                                    .make(view, R.string.message_compose_attachment_cannot_get_copied, Snackbar.LENGTH_LONG)
                                    .show();
                        } else if (notSupported) {
                            ColoredSnackbar
                                    .make(view, R.string.message_unsafe_attachment, Snackbar.LENGTH_LONG)
                                    .show();
                        } else {
                            ColoredSnackbar
                                    .make(view, R.string.msgAttachmentsCouldNotBeLoaded, Snackbar.LENGTH_LONG)
                                    .show();
                        }
                    }
                }

                // Allows state loss because onPostExecute can run after the activity has saved its
                // state.
                fragment.dismissAllowingStateLoss();
            }
        }

        /**
         * The detector takes a list, so the single URI is wrapped in a one-element list.
         */
        protected boolean isSurreptitiousFileUri(Uri uri) {
            return new SurreptitiousIntentShareDetector()
                    .containsSurreptitiousFileUri(Collections.singletonList(uri));
        }

        protected File copyAttachmentToAppStorage(Uri uri) throws IOException {
            File destination;
            File attachmentStorageDir = context.getDir(ATTACHMENT_STORAGE_DIR, Context.MODE_PRIVATE);
            String contentProperty = null;
            // Free space is measured once, before either branch, and every size check in this call
            // compares against that one value.
            long availableSpaceInBytes = getFreeSpaceInBytes(attachmentStorageDir);
            final String scheme = uri.getScheme();
            // The scheme is compared case-insensitively; every other scheme, including a null one,
            // goes through the content resolver branch.
            if (FILE_SCHEME.equalsIgnoreCase(scheme)) {
                if (isSurreptitiousFileUri(uri)) {
                    notSupported = true;
                    return null;
                }

                // File.length returns 0 for a missing file, so the space check passes and
                // copyFileFromFile then fails with an IOException.
                File file = new File(uri.getPath());
                String fileName = file.getName();
                long size = file.length();

                checkForAvailableStorage(availableSpaceInBytes, size);
                destination = createFilePath(attachmentStorageDir, fileName);

                copyFileFromFile(file, destination);
            } else {
                Cursor cursor = null;
                try {
                    cursor = getCursorForUri(uri);
                    // A null or empty cursor skips both the size check and the display name, and
                    // the copy still goes ahead with a name taken from the URI.
                    if (cursor != null && cursor.moveToFirst()) {
                        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);

                        // getColumnIndex returns -1 when the provider lacks the column; then the
                        // size is unknown and no space check is made.
                        if (sizeIndex != -1) {
                            long size = cursor.getLong(sizeIndex);
                            checkForAvailableStorage(availableSpaceInBytes, size);
                        }
                        if (nameIndex != -1) {
                            contentProperty = cursor.getString(nameIndex);
                        }
                    }
                    String fileName = contentProperty == null
                            ? (uri.getLastPathSegment() == null ? "unknown" : uri.getLastPathSegment())
                            : contentProperty;
                    destination = createFilePath(attachmentStorageDir, fileName);

                    copyFileFromUri(uri, destination);

                } finally {
                    // Runs in finally so the cursor is closed even when the space check or the
                    // copy throws.
                    Io.closeQuietly(cursor);
                }

            }

            return destination;
        }

        protected Cursor getCursorForUri(Uri uri) {
            ContentResolver cr = context.getContentResolver();
            return cr.query(
                    uri,
                    new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE},
                    null,
                    null,
                    null
            );
        }

        /**
         * A fresh subdirectory named by the current millisecond keeps two attachments with the
         * same name apart. The mkdirs result is ignored. A name such as "../../a.pdf" becomes
         * "a.pdf".
         */
        protected File createFilePath(File directory, String fileName) {
            File destinationFullPath = new File(directory, String.valueOf(System.currentTimeMillis()));
            // noinspection ResultOfMethodCallIgnored
            destinationFullPath.mkdirs();
            // Only the last name component is used so the file stays inside the storage directory
            return new File(destinationFullPath, new File(fileName).getName());
        }

        /**
         * The comparison is strictly greater, so a request of exactly available/1.1 bytes passes;
         * a zero size always passes.
         */
        protected void checkForAvailableStorage(long availableSpaceInByte, long requestedSpaceToCheckInBytes) throws IOException {
            if (requestedSpaceToCheckInBytes * SIZE_TRESHOLD > availableSpaceInByte) {
                notEnoughSpace = true;
                throw new IOException("Not enough space available");
            }
        }

        @SuppressWarnings("deprecation")
        protected long getFreeSpaceInBytes(File pathIn) {
            long availableSpaceInBytes = 0;
            if (pathIn.exists()) {
                final StatFs stat = new StatFs(pathIn.getPath());
                // noinspection deprecation
                final long blockSize = stat.getBlockSize();
                // noinspection deprecation
                availableSpaceInBytes = stat.getAvailableBlocks() * blockSize;
            }
            return availableSpaceInBytes;
        }

        protected void copyFileFromUri(Uri source, File destination) throws IOException {
            ContentResolver cr = context.getContentResolver();
            // When the resolver returns no stream, nothing is written.
            // FileUtils.copyInputStreamToFile closes the stream it is given.
            InputStream inputStream = cr.openInputStream(source);
            if (inputStream != null) {
                FileUtils.copyInputStreamToFile(inputStream, destination);
            }
        }

        protected void copyFileFromFile(File source, File destination) throws IOException {
            // FileUtils.copyFile copies the bytes and by default keeps the source's modification
            // time.
            FileUtils.copyFile(source, destination);
        }
    }

    /**
     * @param sourceUri The URI the add attachment chooser returned as result.
     * @return A newly created instance of the {@link AttachmentCopyProgressFragment} containing
     * the sourceUri.
     */
    public static AttachmentCopyProgressFragment newInstance(Uri sourceUri) {
        AttachmentCopyProgressFragment frag = new AttachmentCopyProgressFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARGUMENTS_EXTRA_SOURCE_URI, sourceUri);
        frag.setArguments(args);
        // Retaining the instance keeps this fragment, and the task's reference to it, across
        // configuration changes, so onPostExecute reaches the fragment that is still shown.
        frag.setRetainInstance(true);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getArguments().getParcelable(ARGUMENTS_EXTRA_SOURCE_URI);
        // A retained fragment does not get onCreate again on recreation, so each instance starts
        // the copy once.
        startCopyTask(uri);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onPostExecute casts the activity to MailComposeActivity, so any other host is rejected
        // here with an exception.
        if (!(getActivity() instanceof MailComposeActivity)) {
            throw new IllegalArgumentException("AttachmentCopyProgressFragment can only be used with MailComposeActivity");
        }
    }

    protected void startCopyTask(Uri uri) {
        new AttachmentCopyTask(this).execute(uri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.progressbar_with_text_right, container);
        getDialog().setTitle(R.string.message_compose_adding_local_attachment_title);
        TextView txtMessage = (TextView) view.findViewById(R.id.txtMessage);
        txtMessage.setText(R.string.message_compose_adding_local_attachment_message);
        // Keeps the dialog from closing when the user taps outside it, so it stays up until the
        // task dismisses it.
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }
}
