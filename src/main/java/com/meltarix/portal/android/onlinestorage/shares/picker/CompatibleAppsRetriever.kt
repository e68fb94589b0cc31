/*
 * Lists the apps whose exported activities can handle a given action and MIME type, as entries
 * ready for the picker. One call builds the query intent, asks the package manager for matching
 * activities, sorts them by visible label and turns each exported match into a PickerItem with its
 * label, icon and component name.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo

import java.util.Collections

class CompatibleAppsRetriever(context: Context) {

    private val packageManager = context.packageManager

    fun getListOfCompatibleApps(action: String, type: String): List<PickerItem> {
        val pickerItems = mutableListOf<PickerItem>()
        val intent = Intent(action)
        intent.type = type

        // Flags 0 adds no extra match filter; if nothing matches, the method returns an empty
        // list.
        val resolveInfoList: List<ResolveInfo>? = packageManager.queryIntentActivities(intent, 0)
        if (resolveInfoList != null && resolveInfoList.isNotEmpty()) {
            // Sorting runs before the exported check, so the returned items stay in label order.
            Collections.sort(resolveInfoList, ResolveInfo.DisplayNameComparator(packageManager))

            for (resolveInfo in resolveInfoList) {
                if (resolveInfo.activityInfo.exported) {
                    val activityInfo = resolveInfo.activityInfo

                    val componentName = ComponentName(
                            activityInfo.packageName,
                            activityInfo.name
                    )

                    val pickerItem = PickerItem(
                            title = resolveInfo.loadLabel(packageManager).toString(),
                            iconDrawable = resolveInfo.loadIcon(packageManager),
                            componentName = componentName
                    )
                    pickerItems.add(pickerItem)
                }
            }
        }

        return pickerItems
    }
}
