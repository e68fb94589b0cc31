/*
 * Shows a bottom-sheet dialog of action entries and reports the tapped entry to the parent
 * fragment. onCreateDialog inflates the layout and wires each direct child of the navigation root
 * to call the parent's onClickBottomSheet with that child's view id. It then sets a fixed peek
 * height on the sheet's behaviour. The parent fragment must implement OnEntryClickListener, or
 * building the dialog throws.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.meltarix.portal.android.onlinestorage.module.R;

public class ActionBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public interface OnEntryClickListener {

        /**
         * Receives the view id of the tapped entry.
         */
        void onClickBottomSheet(int id);
    }

    public static final String TAG = ActionBottomSheetDialogFragment.class.getName();

    public static ActionBottomSheetDialogFragment newInstance() {

        return new ActionBottomSheetDialogFragment();
    }

    private void setOnClickListeners(final View view) {

        final ViewGroup root = view.findViewById(R.id.bottom_sheet_navigation_root);
        // Resolved once, before any click. It throws IllegalArgumentException when there is no
        // parent fragment or the parent does not implement the interface.
        final OnEntryClickListener listener = getOnClickListener();
        // Only direct children of the root get listeners, so each entry is identified by its own
        // top-level id.
        for (int i = 0; i < root.getChildCount(); i++) {
            root.getChildAt(i).setOnClickListener((currentView -> listener.onClickBottomSheet(currentView.getId())));
        }
    }

    private OnEntryClickListener getOnClickListener() {
        final Fragment parent = getParentFragment();
        if (parent instanceof OnEntryClickListener) {
            return (OnEntryClickListener) parent;
        } else {
            throw new IllegalArgumentException("ParentFragment has to implement onClickListener");
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.Cloud_Theme_Android_Material_BottomDialog_Theme);
        final View view = View.inflate(getContext(), R.layout.cloud_bottom_navigation_dialog, null);
        setOnClickListeners(view);
        // This must happen before the parent lookup below, because the view has no parent until
        // the dialog has placed it.
        bottomSheetDialog.setContentView(view);

        // the dialog places the content in a CoordinatorLayout whose behavior controls the peek height
        View parent = (View) view.getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        // If the behaviour is not a BottomSheetBehavior, the default peek height is kept.
        if (behavior instanceof BottomSheetBehavior) {

            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
            int heightPixel = getResources().getDimensionPixelSize(R.dimen.cloud_bottom_sheet_height);
            bottomSheetBehavior.setPeekHeight(heightPixel);
        }
        return bottomSheetDialog;
    }
}
