/*
 * Three result shapes, each compared by value: a rename names the target resource, a create
 * carries only the name, and a refusal carries its reason.
 */
package com.meltarix.portal.android.onlinestorage.fragment

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * What a ResourceNameDialogFragment reports: a valid new name for a resource, a valid name for a new folder, or why
 * the name was refused. Not sealed: listeners of a rename dialog handle only the rename and error results.
 */
abstract class ResourceNameDialogResult {
    /**
     * Equal when both the resource and the new name are equal.
     */
    data class SuccessRenaming(val resourceToRename: Resource, val newName: String) : ResourceNameDialogResult()
    data class SuccessCreating(val newName: String) : ResourceNameDialogResult()
    data class Error(val error: ResourceNameError) : ResourceNameDialogResult()
}
