package com.meltarix.portal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.Menu;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.web.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimatedBottomNavigationViewTest {

    private AnimatedBottomNavigationView view;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        view = new AnimatedBottomNavigationView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            R.style.Theme_Android_Mail_Material_TransparentToolbar));
        view.getMenu().add(Menu.NONE, 0, Menu.NONE, "Mail");
        view.getMenu().add(Menu.NONE, 1, Menu.NONE, "Cloud");
        view.addBottomNavigationStateListener(new AnimatedBottomNavigationView.BottomNavigationStateListener() {
            @Override
            public void bottomNavigationHidden() {
                events.add("hidden");
            }

            @Override
            public void bottomNavigationShown() {
                events.add("shown");
            }
        });
    }

    @Test
    public void badgeMarksTheTabAtThePositionUntilRemoved() {
        view.addBadgeAt(1);
        assertNotNull(view.getBadge(1));
        assertNull(view.getBadge(0));

        view.removeBadgeAt(1);
        assertNull(view.getBadge(1));
    }

    @Test
    public void hideAndShowTellTheListenersOnceEach() {
        view.show();
        view.hide();
        view.hide();
        shadowOf(Looper.getMainLooper()).idle();
        view.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, events.size());
        assertEquals("hidden", events.get(0));
        assertEquals("shown", events.get(1));
    }
}
