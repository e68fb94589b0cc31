package com.meltarix.portal.android.onlinestorage.utils;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;

/**
 * Determines the respective icon for the given folder or file.
 */
public class IconHelper {

    private IconHelper() {
    }

    public static int getFolderIconRes(Contract.SystemFolder systemFolder, boolean isSelectable) {
        int iconId = R.drawable.cloud_ic_folder_icon;

        // Needs a selected account with a REST client; the alias feature flags decide whether a
        // system folder gets its special look.
        Userinfo.Aliases aliases = ComponentProvider.getApplicationComponent().getOnlineStorageAccountManager().getSelectedAccount().getRestFsClient().getAliases();

        // Only an enabled TRASH gets its own icon; other enabled system folders keep the plain
        // folder icon.
        if (systemFolder != null && aliases.isFeatureEnabled(systemFolder)) {
            if (systemFolder == Contract.SystemFolder.TRASH) {
                iconId = R.drawable.cloud_folder_trash;
            }
        } else {
            // Regular folders and system folders whose feature is off both land here.
            iconId = isSelectable ? R.drawable.cloud_ic_cloud_folder_selectable : R.drawable.cloud_ic_folder_icon;
        }

        return iconId;
    }

    /**
     * Checks run in a fixed order and the first match wins, so MIME image and video beat
     * extensions, and the text-document extensions are tested before the audio MIME type.
     */
    public static int getFileIconRes(String resourceName, String mimeType) {
        int iconId = R.drawable.cloud_ic_file_default;

        // resourceName must not be null once the MIME type does not match, since matches() is
        // called on it.
        if (mimeType != null && mimeType.startsWith("image")) {
            // try use mime-type
            iconId = R.drawable.cloud_ic_file_image;
        } else if (resourceName.matches("([^?]+(\\.(?i)(jpg|jpeg|gif|png|nef|arw|dng|psd|heic))$)")) {
            // try to use file extension
            iconId = R.drawable.cloud_ic_file_image;
        } else if (mimeType != null && mimeType.startsWith("video")) {
            // try use mime-type
            iconId = R.drawable.cloud_ic_file_video;
        } else if (resourceName.matches("([^?]+(\\.(?i)(mov|3gp|mp4|avi|mpg))$)")) {
            // try to use file extension
            iconId = R.drawable.cloud_ic_file_video;
        } else if (resourceName.matches("([^?]+(\\.(?i)(pdf))$)")) {
            // try to use file extension
            iconId = R.drawable.cloud_ic_file_pdf;
        } else if (resourceName.matches("([^?]+(\\.(?i)(txt|doc|docx|rtf|dot|dotx|odt|pages))$)")) {
            // try to use file extension
            iconId = R.drawable.cloud_ic_file_text;
        } else if (mimeType != null && mimeType.startsWith("audio")) {
            // try use mime-type
            iconId = R.drawable.cloud_ic_file_music;
        } else if (resourceName.matches("([^?]+(\\.(?i)(mp3|m4a|wav|ogg|wma))$)")) {
            // try to use file extension
            iconId = R.drawable.cloud_ic_file_music;
        } else if (resourceName.matches("([^?]+(\\.(?i)(zip|rar|gz|tar|7z))$)")) {
            // try to use file extension
            iconId = R.drawable.cloud_ic_file_zip;
        } else if (resourceName.matches("([^?]+(\\.(?i)(xls|xlsx|ods|numbers))$)")) {
            // try to use file extension
            iconId = R.drawable.cloud_ic_file_calc;
        } else if (resourceName.matches("([^?]+(\\.(?i)(ppt|pptx|odp|key))$)")) {
            // try to use file extension
            iconId = R.drawable.cloud_ic_file_slide;
        } else if (resourceName.matches("([^?]+(\\.(?i)(html|htm))$)")) {
            // try to use file extension
            iconId = R.drawable.cloud_ic_file_html;
        } else if (resourceName.matches("([^?]+(\\.(?i)(exe|dmg|ipa))$)")) {
            // try to use file extension
            iconId = R.drawable.cloud_ic_file_exe;
        } else if (resourceName.matches("([^?]+(\\.(?i)(apk))$)")) {
            // try to use file extension
            iconId = R.drawable.cloud_ic_file_android;
        }

        return iconId;
    }
}
