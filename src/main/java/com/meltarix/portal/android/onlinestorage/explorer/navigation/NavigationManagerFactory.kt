/*
 * Turns folder ids and names into navigation segments, and moves a path to and from a Bundle. The
 * path is stored as three parallel lists under fixed keys, with one entry per folder in path
 * order. storeNavigationSegments writes them, and restoreOrCreate rebuilds the path from them or
 * falls back to the given start segment. Restored folders are only references made of an id and a
 * name, not full resources.
 */
package com.meltarix.portal.android.onlinestorage.explorer.navigation

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.NavigationSegment
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition

/**
 * Builds explorer NavigationManagers and keeps their path in a Bundle (folder ids, names and scroll positions).
 */
object NavigationManagerFactory {
    private const val KEY_IDS = "explorer_navigation.ids"
    private const val KEY_NAMES = "explorer_navigation.names"
    private const val KEY_SCROLL_POSITIONS = "explorer_navigation.scroll_positions"

    @JvmStatic
    fun createRootSegment(): NavigationSegment = createSegment(Contract.SystemFolder.ROOT.resourceId, "")

    @JvmStatic
    fun createSegment(resourceId: String, name: String): NavigationSegment =
        NavigationSegment(FolderReference(resourceId, name))

    /**
     * False for a null bundle, a missing id list or an empty id list. An empty list is refused
     * because a NavigationManager needs at least one folder.
     */
    @JvmStatic
    fun isRestorableFromBundle(bundle: Bundle?): Boolean = bundle?.getStringArrayList(KEY_IDS)?.isNotEmpty() == true

    @JvmStatic
    fun restoreOrCreate(bundle: Bundle?, startSegment: NavigationSegment): NavigationManager {
        if (bundle != null && isRestorableFromBundle(bundle)) {
            val ids = bundle.getStringArrayList(KEY_IDS)!!
            // Names are read at the same index as ids, so both lists must be stored together and
            // be the same length, as storeNavigationSegments writes them.
            val names = bundle.getStringArrayList(KEY_NAMES)!!
            val scrollPositions = bundle.getParcelableArrayList<Parcelable>(KEY_SCROLL_POSITIONS)
            return NavigationManager(ids.indices.map { i ->
                createSegment(ids[i], names[i]).apply {
                    // If the scroll list is missing or shorter, or an entry has another type, that
                    // folder gets no scroll position.
                    scrollPosition = scrollPositions?.getOrNull(i) as? ScrollPosition
                }
            })
        }
        return NavigationManager(listOf(startSegment))
    }

    @JvmStatic
    fun storeNavigationSegments(bundle: Bundle, segments: List<NavigationSegment>) {
        bundle.putStringArrayList(KEY_IDS, ArrayList(segments.map { it.resource.resourceId }))
        bundle.putStringArrayList(KEY_NAMES, ArrayList(segments.map { it.resource.name }))
        // A null scroll position is stored as a null entry, which keeps this list aligned with the
        // ids and names.
        bundle.putParcelableArrayList(KEY_SCROLL_POSITIONS, ArrayList<Parcelable?>(segments.map { it.scrollPosition }))
    }

    /**
     * A folder known only by id and name, as a path step before (or without) its full resource being loaded.
     */
    private class FolderReference(override val resourceId: String, override val name: String) : ResourceBasic() {
        override val mimeType: String? = null
        override val resourceType: ResourceType = ResourceType.CONTAINER
        override val eTag: String? = null
        override val thumbnailUri: String? = null
        override val creationMillis: Long = 0
        override val parentResourceId: String = ""
        override val description: String? = null

        override fun describeContents(): Int = 0

        /**
         * Only the id and the name go into a parcel; every other property is the fixed value set
         * above.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(resourceId)
            dest.writeString(name)
        }
    }
}
