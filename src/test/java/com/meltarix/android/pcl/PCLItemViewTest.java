/*
 * Builds a PCLItemView in a Robolectric activity and binds a message that sets only a headline, a
 * first action and the new-badge flag, then checks which child views are shown. The view gets a
 * PCLActionDelegate built from three parts: a provider over a database file, a recording executor
 * and a UriBuilderWrapper. The test then clicks the left button and checks two things: the view
 * hides itself, and no action reached the executor.
 */
package com.meltarix.android.pcl;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;
import com.meltarix.android.pcl.ui.PCLActionDelegate;
import com.meltarix.android.pcl.ui.PCLItemView;
import com.meltarix.android.pcl.ui.UriBuilderWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PCLItemViewTest {

    @Test
    public void itemShowsTheMessageAndClosesOnItsButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The provider is backed by the database named "item_pcl.db", obtained through
        // PclDatabaseProvider for this activity.
        PCLProvider provider = new PCLProvider(PclDatabaseProvider.getInstance().getPclDatabase(activity, "item_pcl.db"));
        // The executor collects actions in its actions list. The last assertion reads that list to
        // show the click sent nothing to it.
        LocalPclMessageTest.RecordingExecutor executor = new LocalPclMessageTest.RecordingExecutor();
        PCLMessage message = new PCLMessage();
        message.setId("promo");
        message.setHeadline("More storage");
        message.setFirstActionText("Later");
        message.setFirstAction("close://");
        message.setShowNewBadge(true);

        PCLItemView view = new PCLItemView(activity);
        view.setPCLMessage(new PCLActionDelegate(provider, executor, new UriBuilderWrapper()), message);

        assertEquals("More storage", ((TextView) view.findViewById(R.id.pclItemTitleTextView)).getText().toString());
        // Body text and a second action were never set, so their views are expected GONE. The
        // badge flag set above is expected to make the mark view VISIBLE.
        assertEquals(View.GONE, view.findViewById(R.id.pclItemTextTextView).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.pclItemRightButton).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.pclItemMarkNewView).getVisibility());

        ((Button) view.findViewById(R.id.pclItemLeftButton)).performClick();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(0, executor.actions.size());
    }
}
