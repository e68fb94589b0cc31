/*
 * Alert that cannot be dismissed by back press or outside taps, telling the user that storage
 * permission for auto backup was revoked. The negative button only closes it. The positive button
 * opens the auto-upload preferences screen with the SHOW_AUTOBACKUP_STORAGE_REQUEST extra set to
 * true.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesActivity

class StoragePermissionRevokedDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // DialogFragment applies its own cancelable flag to the dialog, so this setting, not only
        // the builder call below, blocks back press and outside taps.
        isCancelable = false
        val builder = AlertDialog.Builder(requireContext(), R.style.Cloud_Theme_Android_Material_AlertDialog)
        builder.setTitle(R.string.cloud_autobackup_storage_permission_revoked_title)
        builder.setMessage(R.string.cloud_autobackup_storage_permission_revoked_description)
        builder.setCancelable(false)
        // An empty listener still shows the button; AlertDialog closes itself when it is tapped.
        builder.setNegativeButton(R.string.cloud_autobackup_storage_permission_revoked_negative_button) { _, _ -> }
        builder.setPositiveButton(R.string.cloud_autobackup_storage_permission_revoked_positive_button) { _, _ -> onClickPositiveButton() }

        return builder.create()
    }

    private fun onClickPositiveButton() {
        val intent = Intent(activity, AutouploadPreferencesActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("SHOW_AUTOBACKUP_STORAGE_REQUEST", true)
        startActivity(intent)
        dismiss()
    }

    companion object {
        const val TAG = "StoragePermissionRevokedDialog"
    }
}
