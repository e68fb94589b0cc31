/*
 * Lets the user enter a PGP activation code, either typed into two masked fields or read from a
 * scanned QR code, and passes it to the host activity. onAttach requires the host to implement
 * PGPEnterCodeFragmentCallback. Its onStartDownLoad receives the code, and its getAccountId feeds
 * every tracking call. The two text watchers move focus between the fields and enable the continue
 * button only when the first holds 15 raw characters and the second 11. Scanning checks or
 * requests the camera permission, then starts the scanner activity, whose cleaned result goes
 * straight to the host.
 */
package com.meltarix.portal.ui.pgp.setup;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.legacy.app.FragmentCompat;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.pgp.barcode.PGPBarcodeScannerActivity;
import com.meltarix.portal.ui.pgp.maskededittext.MaskedEditText;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

public class PGPEnterCodeFragment extends Fragment implements FragmentCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code for the scanner activity, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_BARCODE_SCANNER = 1337;

    /**
     * Bundle key recording whether the manual-entry layout was visible when state was saved.
     */
    public static final String ACTIVATION_CODE_IS_VISIBLE = "ActivationCodeIsVisible";

    /**
     * Request code for the camera permission, matched in onRequestPermissionsResult.
     */
    protected static final int REQUEST_CAMERA = 0;

    /**
     * Raw lengths, without mask characters, that the two fields must reach; a complete typed code
     * is 15 + 11 = 26 characters.
     */
    private static final int RECOVERY_CODE_PART1_LENGTH = 15;
    private static final int RECOVERY_CODE_PART2_LENGTH = 11;

    /**
     * The log-tag for this fragment
     */
    public static final String TAG = "PGPEnterCodeFragment";
    private MaskedEditText activationCode;
    private MaskedEditText activationCode2;
    private Button continueButton;
    private Button enableInputButton;
    private LinearLayout activationCodeLayout;

    private View container;

    /**
     * Set in onAttach; its account id is passed to every tracker call.
     */
    private PGPEnterCodeFragmentCallback enterCodeCallback;

    @Inject
    Tracker trackerHelper;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before onCreateView wires the buttons whose handlers call
        // trackerHelper.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        //inflate the view
        final View view = inflater.inflate(R.layout.pgp_fragment_entercode, container, false);
        continueButton = view.findViewById(R.id.btn_pgp_enable_encryption);
        activationCode = view.findViewById(R.id.pgp_txt_recovery_code);
        activationCode2 = view.findViewById(R.id.pgp_txt_recovery_code2);
        enableInputButton = view.findViewById(R.id.btn_pgp_enable_input);
        activationCodeLayout = view.findViewById(R.id.pgp_recovery_code_layout);
        // Anchor view for the camera permission snackbars.
        this.container = view.findViewById(R.id.enter_code_container);

        //register the onClick
        continueButton.setOnClickListener(v -> onContinueClicked());
        enableInputButton.setOnClickListener(v -> onEnableCodeInputClicked());

        View btnScanQr = view.findViewById(R.id.btn_pgp_scan_qr_code);
        btnScanQr.setOnClickListener(v -> onScanClicked());

        //add TextWatcher
        activationCode.addTextChangedListener(new ActivationCodeTextWatcher());
        activationCode2.addTextChangedListener(new ActivationCode2TextWatcher());

        // Restoring visibility reuses the click handler, so the manual-entry tracking event is
        // sent again after recreation.
        if (savedInstanceState != null
                && savedInstanceState.getBoolean(ACTIVATION_CODE_IS_VISIBLE, false)) {
            onEnableCodeInputClicked();
        }
        return view;
    }

    /**
     * Takes the second part first. The code counts as complete only when both raw lengths match
     * exactly; parts of 15 and 10 characters keep the continue button disabled.
     */
    private boolean isRecoveryCodeEntered(final String recoveryCode2Text, final String recoveryCode1Text) {
        return recoveryCode1Text.length() == RECOVERY_CODE_PART1_LENGTH
                && recoveryCode2Text.length() == RECOVERY_CODE_PART2_LENGTH;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Throws at attach time, so a host without the callback fails before any button can be
        // pressed.
        if (activity instanceof PGPEnterCodeFragmentCallback) {
            enterCodeCallback = (PGPEnterCodeFragmentCallback) activity;
        } else {
            throw new IllegalStateException("Parent Activity needs to implement PGPEnterCodeFragmentCallback");
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads activationCodeLayout, so onCreateView must have run before state is saved.
        outState.putBoolean(ACTIVATION_CODE_IS_VISIBLE, activationCodeLayout.getVisibility() == View.VISIBLE);
    }

    private void onContinueClicked() {
        // Raw texts exclude mask characters; parts of 15 and 11 characters reach the host as one
        // 26-character string.
        startActivation(activationCode.getRawText() + activationCode2.getRawText());
    }

    private void onScanClicked() {
        Timber.i("Show camera button pressed. Checking permission.");
        Activity activity = getActivity();
        // With no activity, the fragment is detached and the press does nothing.
        if (activity != null) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission();
            } else {
                startBarcodeScanActivity();
            }
        }
    }

    private void requestCameraPermission() {

        final String permission = Manifest.permission.CAMERA;
        // Provide an additional rationale to the user if the permission was not granted
        // and the user would benefit from additional context for the use of the permission.
        // For example if the user has previously denied the permission.
        if (FragmentCompat.shouldShowRequestPermissionRationale(this, permission)) {
            Snackbar snackbar = ColoredSnackbar.make(container, R.string.pgp_barcode_camera_permission_rational,
                    Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    FragmentCompat.requestPermissions(PGPEnterCodeFragment.this,
                            new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                }
            });
            snackbar.show();
        } else {

            // Camera permission has not been granted yet. Request it directly.
            FragmentCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA);
        }
    }

    /**
     * The scan tracking event is sent when the scanner is started, not when it returns.
     */
    protected void startBarcodeScanActivity() {
        startActivityForResult(new Intent(getActivity(), PGPBarcodeScannerActivity.class), REQUEST_CODE_BARCODE_SCANNER);
        trackerHelper.callTracker(enterCodeCallback.getAccountId(),
                MailTrackerSections.PGP_ACTIVATION_SCAN_QR_CODE);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // Request for camera permission.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted. Start the barcode scanner Activity.
                startBarcodeScanActivity();
            } else {
                // An empty result array also lands here, as happens when the permission request is
                // interrupted.
                final String permission = Manifest.permission.CAMERA;
                if (FragmentCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    // Permission request was denied but request can be retried.
                    Snackbar snackbar = ColoredSnackbar.make(container, R.string.pgp_barcode_camera_permission_rational,
                            Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            FragmentCompat.requestPermissions(PGPEnterCodeFragment.this,
                                    new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                        }
                    });
                    snackbar.show();
                } else {
                    // Permission request was denied and request can not be retried. Point the user to the system settings.
                    ColoredSnackbar.make(container, R.string.pgp_barcode_camera_permission_not_granted_goto_settings,
                            Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Public and also called on restore; hiding the enable button means manual entry is opened at
     * most once per view.
     */
    public void onEnableCodeInputClicked() {
        enableInputButton.setVisibility(View.GONE);
        activationCodeLayout.setVisibility(View.VISIBLE);
        trackerHelper.callTracker(enterCodeCallback.getAccountId(),
                MailTrackerSections.PGP_ACTIVATION_ENTER_CODE);
    }

    /**
     * Checks the host again because getActivity may be null after detachment; the code is then
     * dropped.
     */
    private void startActivation(final String activationCode) {
        final Activity activity = getActivity();
        if (activity instanceof PGPEnterCodeFragmentCallback) {
            ((PGPEnterCodeFragmentCallback) activity).onStartDownLoad(activationCode);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_BARCODE_SCANNER) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The scanner's text comes in the "Barcode" extra; a missing or empty value
                    // does nothing.
                    final String rawString = data.getStringExtra("Barcode");
                    if (!TextUtils.isEmpty(rawString)) {
                        // Strips zero-width spaces (U+200B) and surrounding whitespace before the
                        // code is shown and used.
                        final String activationCodeText = rawString.replace("\u200B", "").trim();
                        if (activationCode != null) {
                            activationCode.setText(activationCodeText);
                        }
                        // Activation starts from the cleaned scan result itself, without the
                        // length check the typed fields get.
                        startActivation(activationCodeText);
                    }
                }
            } else {
                // Any result other than OK, such as the user backing out, is tracked as a
                // cancelled scan.
                trackerHelper.callTracker(enterCodeCallback.getAccountId(),
                        MailTrackerSections.PGP_ACTIVATION_SCAN_QR_CODE_CANCEL);
            }
        }
    }

    /**
     * Implemented by the host activity; onAttach rejects any other host.
     */
    public interface PGPEnterCodeFragmentCallback {
        void onStartDownLoad(String activationCode);

        long getAccountId();
    }

    /**
     * Watches the first field: when it reaches its full 15 characters, focus jumps to the second
     * field, and the continue button state is recomputed from both fields.
     */
    private class ActivationCodeTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String recoveryCode1Text = activationCode.getRawText();

            if (recoveryCode1Text.length() == RECOVERY_CODE_PART1_LENGTH) {
                activationCode2.requestFocus();
            }

            // The second field is read too, because editing the first can complete or break the
            // whole code.
            String recoveryCode2Text = activationCode2.getRawText();
            boolean completeRecoveryCode = isRecoveryCodeEntered(recoveryCode2Text, recoveryCode1Text);

            continueButton.setEnabled(completeRecoveryCode);
        }
    }

    /**
     * Watches the second field: when it becomes empty, focus moves back to the first field, so
     * deleting past the start continues into the first part.
     */
    private class ActivationCode2TextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String recoveryCode2Text = activationCode2.getRawText();

            if (recoveryCode2Text.isEmpty()) {
                activationCode.requestFocus();
            }

            // The first field is read too, because the button depends on both parts.
            String recoveryCode1Text = activationCode.getRawText();

            boolean completeRecoveryCode = isRecoveryCodeEntered(recoveryCode2Text, recoveryCode1Text);

            continueButton.setEnabled(completeRecoveryCode);
            // Once the whole code is valid, focus moves to the continue button so it can be
            // pressed next.
            if (completeRecoveryCode) {
                continueButton.requestFocus();
            }
        }
    }
}
