package com.meltarix.portal.android.onlinestorage.mediabrowser

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * Posted (sticky) when a page of the media viewer becomes the shown one, so that page starts its video and the
 * others stop theirs.
 */
data class PreviewFragmentSelectedEvent(val selectedResource: Resource)
