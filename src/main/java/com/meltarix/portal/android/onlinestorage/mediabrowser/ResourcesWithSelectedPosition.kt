/*
 * Turns a folder listing into the media viewer's pages. Non-media resources are dropped and order
 * is kept. The result also carries the index of the selected resource, matched by id.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic

/**
 * The pages of the media viewer and the page to open; -1 when the selected resource is not among them.
 */
data class ResourcesWithSelectedPosition(val resources: List<ResourceBasic>, val selectedPosition: Int)

/**
 * Keeps the images and videos of a folder listing, in their order, and finds the selected one among them by id.
 */
internal fun computeMediaAndSelectedResourcePosition(
    resources: List<ResourceBasic>,
    selectedResource: ResourceBasic
): ResourcesWithSelectedPosition {
    val media = resources.filter { it.isMedia }
    /**
     * For example, a listing [doc, image A, video B] with B selected gives pages [A, B] and
     * position 1. A selected doc gives -1.
     */
    return ResourcesWithSelectedPosition(media, media.indexOfFirst { it.resourceId == selectedResource.resourceId })
}
