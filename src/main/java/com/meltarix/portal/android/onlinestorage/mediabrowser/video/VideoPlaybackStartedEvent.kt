package com.meltarix.portal.android.onlinestorage.mediabrowser.video

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * Posted when a video page starts playing its resource.
 */
data class VideoPlaybackStartedEvent(val resource: Resource)
