/*
 * Asks the user to confirm importing one public key ring into an account's key store. newInstance
 * encodes the ring to bytes in the arguments. onCreateDialog decodes it, keeps the first ring,
 * shows it in a scrolling KeyView and wires the confirm button to handlePositiveButtonClick. That
 * method imports through the account's KeyManager, triggers a key sync on the host activity, and
 * reports success or failure through the Listener resolved in onAttach.
 */
package com.meltarix.android.pgp.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.meltarix.android.pgp.PgpModule;
import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.keychain.PublicKeySync;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.android.pgp.tracking.PgpTrackerSection;
import com.meltarix.android.pgp.utils.AttributeHelperKt;
import com.meltarix.android.pgp.view.KeyView;
import com.meltarix.portal.android.mail.dialog.AbstractDialogFragment;
import com.meltarix.portal.android.mail.tracking.Tracker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.inject.Inject;

import timber.log.Timber;

public class PublicKeyImportDialogFragment extends AbstractDialogFragment {
	public final static String TAG = "PublicKeyImportDialogFragment";
	private static final String ACCOUNT_ID_ARG = "accountId";
	private static final String KEY_RING_ARG = "keyRing";
	private PGPKeyRingWrapper ring;
	private long accountId;

	@Inject
	Tracker trackerHelper;

	private Listener listener;

	public PublicKeyImportDialogFragment() {
	}

	/**
	 * An encoding failure surfaces here as IOException, before the fragment is handed out.
	 */
	public static PublicKeyImportDialogFragment newInstance(long accountId, PGPKeyRingWrapper ring) throws IOException {
		PublicKeyImportDialogFragment publicKeyImportDialogFragment = new PublicKeyImportDialogFragment();
		// ring (encoded) and accountId go into the arguments, so a recreated fragment reads them back.
		ByteArrayOutputStream encodedRing = new ByteArrayOutputStream();
		ring.encode(encodedRing);
		Bundle args = new Bundle();
		args.putLong(ACCOUNT_ID_ARG, accountId);
		args.putByteArray(KEY_RING_ARG, encodedRing.toByteArray());
		publicKeyImportDialogFragment.setArguments(args);
		return publicKeyImportDialogFragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The context is tried first as Listener, then the parent fragment; if neither implements
		// it, attaching fails.
		if (context instanceof Listener) {
			this.listener = (Listener) context;
		} else if (getParentFragment() instanceof Listener) {
			this.listener = (Listener) getParentFragment();
		} else {
			throw new IllegalArgumentException("Activity must implement Listener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Injection happens here rather than in onAttach, so trackerHelper is usable only from
		// this point on.
		PgpModule.getPgpInjectionComponent().inject(this);
		accountId = requireArguments().getLong(ACCOUNT_ID_ARG);
		try {
			// The arguments hold a single encoded ring, so the first ring read back is that ring.
			// Unreadable bytes abort dialog creation with IllegalStateException.
			ring = PGPKeyRingCollectionWrapper.read(new ByteArrayInputStream(requireArguments().getByteArray(KEY_RING_ARG))).getKeyRings().get(0);
		} catch (IOException e) {
			throw new IllegalStateException("Key ring in arguments not readable", e);
		}
		trackerHelper.callTracker(accountId, PgpTrackerSection.PGP_KEY_MANAGEMENT_IMPORT_PUBLIC_KEY);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCustomTitle(LayoutInflater.from(getActivity()).inflate(R.layout.pgp_import_keys_dialog_title, null));
		KeyView keyView = new KeyView(getActivity());
		int padding = (int) getResources().getDimension(R.dimen.public_key_import_dialog_padding);
		// Padding goes on the left, right and bottom only, leaving the top against the custom
		// title.
		keyView.setPadding(padding, 0, padding, padding);
		keyView.updateKeyRingInfo(ring, 0);
		// Wrapping the KeyView in a ScrollView keeps long key details reachable inside the dialog.
		ScrollView scrollView = new ScrollView(getContext());
		scrollView.addView(keyView);

		builder.setView(scrollView);
		builder.setPositiveButton(R.string.pgp_import_key_confirm,
				(dialog, which) -> handlePositiveButtonClick());
		builder.setNegativeButton(android.R.string.no,
				(dialog, which) -> dismissAllowingStateLoss());

		AlertDialog dialog = builder.create();
		dialog.setOnShowListener((dialogInterface) -> {
			if (isAdded()) {
				dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(AttributeHelperKt.getColorResourceFromAttribute(requireContext(), R.attr.pgp_dialog_button_text_color));
				dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(AttributeHelperKt.getColorResourceFromAttribute(requireContext(), R.attr.pgp_dialog_secondary_button_text_color));
			}
		});

		return dialog;
	}

	private void handlePositiveButtonClick() {
		FragmentActivity activity = getActivity();
		try {
			// The import runs first; only then is the host checked for PublicKeySync and told to
			// sync the account's keys, passing false.
			KeyManager.fromAccountId(accountId).importKeyRing(activity, ring);
			if (!(activity instanceof PublicKeySync)) {
				throw new ClassCastException(activity.toString() + " must implement PublicKeySync");
			} else {
				PublicKeySync listener = (PublicKeySync) activity;
				listener.onKeySync(accountId, false);
			}
			// This listener is the Listener field again, since the PublicKeySync local ends with
			// the else block.
			listener.showLongSnackBar(R.string.pgp_public_key_import_success);
		} catch (PrettyGoodException | IOException e) {
			listener.showLongSnackBar(R.string.pgp_public_key_import_failed);
			Timber.i(e, "Could not import public key");
		}
	}

	public interface Listener {
		void showLongSnackBar(int res);
	}
}
