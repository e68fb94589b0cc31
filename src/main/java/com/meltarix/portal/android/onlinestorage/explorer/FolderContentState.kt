/*
 * A folder view is in exactly one of three states. Only DONE carries the folder's resources, and
 * the other two are single shared instances.
 */
package com.meltarix.portal.android.onlinestorage.explorer

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * What the explorer shows of a folder: its first load, its content, or that it could not be loaded.
 */
sealed class FolderContentState {
    object LOADING_FOLDER_1ST_TIME : FolderContentState()
    data class DONE(val resources: List<Resource>) : FolderContentState()
    object FAILURE : FolderContentState()
}
