package com.meltarix.portal.android.onlinestorage.shares.link

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * One loaded folder of an external share with the share's header facts.
 */
data class ExternalShareState(val resources: List<Resource>, val shareInfo: ShareInfo)
