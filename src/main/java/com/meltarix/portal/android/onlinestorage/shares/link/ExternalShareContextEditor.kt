/*
 * The write side of the external share registry: opening a share stores its pin, and listing a
 * folder links its resources to that share.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * Records the external shares that are opened, the pin each is opened with and the resources listed from them.
 */
interface ExternalShareContextEditor {

    fun addExternalShare(externalShareContext: ExternalShareContext, pin: String? = null)

    fun addExternalResources(resources: List<Resource>, externalShareContext: ExternalShareContext)
}
