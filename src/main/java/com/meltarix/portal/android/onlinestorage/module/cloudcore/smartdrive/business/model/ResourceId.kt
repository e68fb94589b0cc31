package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

/** Internal id of a resource, such as "resource/123" or "resourceAlias/ROOT". */
typealias ResourceId = String
