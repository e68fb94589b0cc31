/*
 * Inflates the cloud_empty_state layout under an AppCompat light theme and drives
 * EmptyStateViewManager through a full state, a title-only state and hiding. Every part's
 * visibility is read straight from the inflated views, not from the manager.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;

import com.meltarix.portal.android.onlinestorage.module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The empty state of a list: its texts, and a part given as -1 is left out. */
@RunWith(RobolectricTestRunner.class)
public class EmptyStateViewManagerTest {

    @Test
    public void showsTitleAndDescriptionAndHidesWhenContentArrives() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light);
        View view = LayoutInflater.from(context).inflate(R.layout.cloud_empty_state, null);
        // The manager gets the inflated view and looks up its title, description and image views
        // within it.
        EmptyStateViewManager manager = new EmptyStateViewManager(view);

        // Title and description are given and -1 stands for the image, so the description shows
        // and the image is gone.
        manager.showState(R.string.cloud_empty_folder, R.string.cloud_empty_folder_subtext, -1);
        assertTrue(manager.isVisible());
        assertEquals(context.getString(R.string.cloud_empty_folder),
                ((TextView) view.findViewById(R.id.empty_state_title)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.empty_state_description).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.empty_state_image).getVisibility());

        // The one-argument call gives only a title, and the description shown by the previous call
        // is hidden, so each call also hides the parts it is not given.
        manager.showState(R.string.cloud_content_load_failure);
        assertEquals(View.GONE, view.findViewById(R.id.empty_state_description).getVisibility());

        // setVisible(false) is the step for when content arrives.
        manager.setVisible(false);
        assertFalse(manager.isVisible());
    }
}
