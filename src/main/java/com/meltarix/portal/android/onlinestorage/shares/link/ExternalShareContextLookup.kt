/*
 * The read side of the registry, asked about a resource to decide whether its requests go to an
 * external share, and with which pin.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * Tells whether a resource was listed from someone else's share, and from which share with which pin.
 */
interface ExternalShareContextLookup {

    fun isResourceExternal(resource: Resource): Boolean

    fun getExternalResourceShareContextAndPin(resource: Resource): ExternalShareContextWithPin?
}
