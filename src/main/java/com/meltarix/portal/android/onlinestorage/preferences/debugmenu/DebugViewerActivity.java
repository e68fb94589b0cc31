/*
 * Hosts one AppSettingsModule outside the drawer. It builds a FrameLayout container, inflates the
 * module's view into it at full width and wrap-content height, and relays start, resume, pause and
 * stop to the module.
 */
package com.meltarix.portal.android.onlinestorage.preferences.debugmenu;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meltarix.portal.android.onlinestorage.activity.BaseActivity;

/**
 * Shows the cloud's debug settings (the AppSettingsModule of the debug drawer) as a screen of its own, for
 * development builds.
 */
public class DebugViewerActivity extends BaseActivity {
    /**
     * Created with the activity, so the same module instance gets the view call and every later
     * lifecycle call.
     */
    private final AppSettingsModule appSettingsModule = new AppSettingsModule();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.addView(appSettingsModule.onCreateView(getLayoutInflater(), container),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(container);
    }

    @Override
    protected void onStart() {
        super.onStart();
        appSettingsModule.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        appSettingsModule.onResume();
    }

    @Override
    protected void onPause() {
        // The module is paused and stopped before the superclass, mirroring start and resume,
        // which reach it after the superclass.
        appSettingsModule.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        appSettingsModule.onStop();
        super.onStop();
    }
}
