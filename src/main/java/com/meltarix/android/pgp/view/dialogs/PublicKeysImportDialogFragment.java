/*
 * Shows a list of public keys and asks the user to confirm or decline importing them. newInstance
 * copies the list into the arguments. onCreateDialog reads it back, fills a ListView through
 * PGPKeyInfosAdapter, and maps the two buttons to the Listener, which must be the host activity.
 * The import itself is not done here: the confirm button only calls onImportKeyConfirm, leaving
 * the work to the host.
 */
package com.meltarix.android.pgp.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.meltarix.android.pgp.PgpModule;
import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.openpgp.PGPKeyInfoWrapper;
import com.meltarix.android.pgp.tracking.PgpTrackerSection;
import com.meltarix.android.pgp.utils.AttributeHelperKt;
import com.meltarix.android.pgp.view.KeyView;
import com.meltarix.portal.android.mail.dialog.AbstractDialogFragment;
import com.meltarix.portal.android.mail.tracking.Tracker;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PublicKeysImportDialogFragment extends AbstractDialogFragment {
	public final static String TAG = "PublicKeysImportDialogFragment";
	private static final String ACCOUNT_ID_ARG = "accountId";
	private static final String KEYS_ARG = "keys";
	/**
	 * Starts empty and is replaced in onCreateDialog by the list read from the arguments.
	 */
	private List<PGPKeyInfoWrapper> keys = new ArrayList<>();
	private long accountId;

	@Inject
	Tracker trackerHelper;

	private Listener listener;

	public PublicKeysImportDialogFragment() {
	}

	public static PublicKeysImportDialogFragment newInstance(long accountId, List<PGPKeyInfoWrapper> keys) {
		PublicKeysImportDialogFragment publicKeyImportDialogFragment = new PublicKeysImportDialogFragment();
		// The list (copied) and accountId go into the arguments, so a recreated fragment reads them
		// back.
		Bundle args = new Bundle();
		args.putLong(ACCOUNT_ID_ARG, accountId);
		// The copy is an ArrayList, which is Serializable, so it can go into the Bundle whatever
		// List type the caller passed.
		args.putSerializable(KEYS_ARG, new ArrayList<>(keys));
		publicKeyImportDialogFragment.setArguments(args);
		return publicKeyImportDialogFragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Unlike the single-key import dialog, only the context is accepted as Listener, not a
		// parent fragment.
		if (context instanceof Listener) {
			this.listener = (Listener) context;
		} else {
			throw new IllegalArgumentException("Activity must implement Listener");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		PgpModule.getPgpInjectionComponent().inject(this);
		accountId = requireArguments().getLong(ACCOUNT_ID_ARG);
		// The unchecked cast holds because newInstance stored an ArrayList of PGPKeyInfoWrapper
		// under this key.
		keys = (List<PGPKeyInfoWrapper>) requireArguments().getSerializable(KEYS_ARG);
		trackerHelper.callTracker(accountId, PgpTrackerSection.PGP_KEY_MANAGEMENT_IMPORT_PUBLIC_KEY);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.pgp_import_keys_dialog_title, null);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.pgp_import_keys_dialog, null);
		int padding = (int) getResources().getDimension(R.dimen.public_key_import_dialog_padding);
		view.setPadding(padding, 0, padding, padding);
		ListView listView = view.findViewById(R.id.pgp_remove_keys_listView);
		listView.setAdapter(new PGPKeyInfosAdapter(getActivity(), keys));

		builder.setView(view);
		builder.setCustomTitle(titleView);

		// Confirm relies on the alert dialog's default dismissal after the click. Decline notifies
		// the host and then dismisses explicitly.
		builder.setPositiveButton(R.string.pgp_import_key_confirm, (dialog, which) ->
				listener.onImportKeyConfirm());
		builder.setNegativeButton(android.R.string.no, (dialog, which) -> {
			listener.onImportKeyCancel();
			dismissAllowingStateLoss();
		});

		AlertDialog dialog = builder.create();
		dialog.setOnShowListener((dialogInterface) -> {
			if (isAdded()) {
				dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(AttributeHelperKt.getColorResourceFromAttribute(requireContext(), R.attr.pgp_dialog_button_text_color));
				dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(AttributeHelperKt.getColorResourceFromAttribute(requireContext(), R.attr.pgp_dialog_secondary_button_text_color));
			}
		});

		return dialog;
	}

	public interface Listener {
		void onImportKeyConfirm();
		void onImportKeyCancel();
	}

	/**
	 * Each row's item id is simply its position in the list, and the adapter reads straight from
	 * the list it was given.
	 */
	private static class PGPKeyInfosAdapter extends BaseAdapter {
		private final List<PGPKeyInfoWrapper> keys;
		private final Context context;

		PGPKeyInfosAdapter(Context context, List<PGPKeyInfoWrapper> keys) {
			this.context = context;
			this.keys = keys;
		}

		@Override
		public int getCount() {
			return keys.size();
		}

		@Override
		public PGPKeyInfoWrapper getItem(int position) {
			return keys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A fresh KeyView is built on every call and the recycled view is ignored, so no view
			// state carries over between rows.
			KeyView keyView = new KeyView(context);
			PGPKeyInfoWrapper key = getItem(position);
			keyView.updateKeyRingInfo(key, 2);
			return keyView;
		}
	}
}
