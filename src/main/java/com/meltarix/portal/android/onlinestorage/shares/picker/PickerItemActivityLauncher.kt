/*
 * Starts the chosen app's activity directly with an ACTION_SEND intent, either to share a text
 * message or to hand over one stored file. Both paths set the intent's component, so no system
 * chooser appears and only the picked app receives the intent.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.utils.FileUtils

object PickerItemActivityLauncher {
    fun launchActivityForSharingLink(context: Context, pickerItem: PickerItem, shareMessage: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)

        shareIntent.setType("text/plain")
        shareIntent.component = pickerItem.componentName
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)

        context.startActivity(shareIntent)
    }

    fun launchActivityForFileExport(
            context: Context,
            componentName: ComponentName,
            resource: Resource,
            accountId: AccountId
    ) {
        val shareIntent = Intent(Intent.ACTION_SEND)

        shareIntent.setType(resource.mimeType)
        shareIntent.component = componentName

        // The file is passed as a content URI built for this account and resource. The read-grant
        // flag lets the receiving app open that URI.
        val uri = FileUtils.buildContentUriForResource(context, accountId, resource)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)

        context.startActivity(shareIntent)
    }
}
