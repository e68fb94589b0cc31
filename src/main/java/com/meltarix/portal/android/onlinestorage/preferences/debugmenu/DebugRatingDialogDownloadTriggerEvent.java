package com.meltarix.portal.android.onlinestorage.preferences.debugmenu;

/**
 * Posted on the event bus by the debug drawer's "trigger rating dialog download" button, for whoever loads the
 * rating dialog configuration to fetch it now.
 */
public class DebugRatingDialogDownloadTriggerEvent {
}
