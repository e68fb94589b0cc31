package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

/** A place and the number of media taken there. */
data class OsmLocationAndCount(val osmLocation: OsmLocation, val count: Int)
