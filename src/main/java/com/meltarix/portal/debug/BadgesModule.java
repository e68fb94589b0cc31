/*
 * Builds a small vertical debug drawer panel from a checkbox and a button, and both write straight
 * through to AttentionMessageSharedPreferences. onCreateView injects the preferences before it
 * creates any listener. onOpened reads the stored flag again each time the drawer opens, so the
 * checkbox matches changes made elsewhere. The remaining lifecycle callbacks do nothing.
 */
package com.meltarix.portal.debug;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.AttentionMessageSharedPreferences;

import io.palaima.debugdrawer.base.DebugModule;

/** Debug drawer module for the attention message badges: news badge debug mode, clear the message. */
public class BadgesModule implements DebugModule {

    /**
     * Package-private so its members injector can assign it; it stays null until onCreateView has
     * called inject.
     */
    AttentionMessageSharedPreferences attentionMessageSharedPreferences;

    /**
     * Set only in onCreateView, yet onOpened dereferences it, so the view must be created before
     * the drawer first opens.
     */
    private CheckBox newsBadgeModeCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        ComponentProvider.getApplicationComponent().inject(this);
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        newsBadgeModeCheckBox = new CheckBox(parent.getContext());
        newsBadgeModeCheckBox.setText("Debug news badge mode");
        // CompoundButton fires this listener only when the checked state actually changes. A
        // setChecked in onOpened therefore writes back only when the stored flag differs from the
        // box, and then it writes the same value it just read.
        newsBadgeModeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                attentionMessageSharedPreferences.setDebugNewsBadgeMode(isChecked));
        Button clearButton = new Button(parent.getContext());
        clearButton.setText("Clear attention message");
        clearButton.setOnClickListener(view -> attentionMessageSharedPreferences.clearAttentionMessage());
        layout.addView(newsBadgeModeCheckBox);
        layout.addView(clearButton);
        return layout;
    }

    @Override
    public void onOpened() {
        newsBadgeModeCheckBox.setChecked(attentionMessageSharedPreferences.getDebugNewsBadgeMode());
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
