/*
 * Implements both the editor and the lookup over two in-memory maps, resource id to share and
 * share to pin, with every method holding the instance lock so calls from several threads see
 * consistent maps.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * Keeps, while the app runs, the external shares opened (with their pins) and which resource came from which share,
 * so downloads and previews of those resources ask the share instead of the user's own storage.
 */
class ExternalShareContextProvider : ExternalShareContextEditor, ExternalShareContextLookup {

    /**
     * Keyed by owner id and hash; opening the same share again replaces its pin.
     */
    private val pins = HashMap<ExternalShareContext, String?>()
    /**
     * A resource listed again from another share points to the later share.
     */
    private val resourceShares = HashMap<String, ExternalShareContext>()

    @Synchronized
    override fun addExternalShare(externalShareContext: ExternalShareContext, pin: String?) {
        pins[externalShareContext] = pin
    }

    @Synchronized
    override fun addExternalResources(resources: List<Resource>, externalShareContext: ExternalShareContext) {
        resources.forEach { resourceShares[it.resourceId] = externalShareContext }
    }

    @Synchronized
    override fun isResourceExternal(resource: Resource): Boolean = resourceShares.containsKey(resource.resourceId)

    @Synchronized
    override fun getExternalResourceShareContextAndPin(resource: Resource): ExternalShareContextWithPin? {
        val context = resourceShares[resource.resourceId] ?: return null
        // The pin is null both for a share stored without one and for a share never passed to
        // addExternalShare.
        return ExternalShareContextWithPin(context, pins[context])
    }
}
