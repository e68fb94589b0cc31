package com.meltarix.portal.pcl

import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability

/** The account a PCL would be shown for, as the display filter validator checks it. */
data class PclFilterValidatorAccount(val accountUuid: String?, val capabilities: Set<Capability>?)
