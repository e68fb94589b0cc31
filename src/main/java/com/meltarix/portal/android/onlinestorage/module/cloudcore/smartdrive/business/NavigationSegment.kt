package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition

/** One level of a folder navigation: the folder shown, and where its list was scrolled to. */
data class NavigationSegment(
    val resource: ResourceBasic,
    var scrollPosition: ScrollPosition? = null
)
