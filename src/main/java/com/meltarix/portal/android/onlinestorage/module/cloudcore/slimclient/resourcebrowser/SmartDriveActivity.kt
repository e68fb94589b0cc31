/*
 * Hosts a resource browser fragment in one of two modes: picking a file, or picking a target
 * container to upload a file into. Caller data arrives as intent extras, which carry the
 * credentials in both modes and also the file name, id and URI in insert mode. The fragment
 * reports back through fileSelected or containerSelected. Select mode returns the chosen file's
 * details at once. Insert mode runs the upload on an io thread and, on the main thread, reports
 * success or a SlimErrorType with result code 1. Each path ends by setting a result and finishing
 * the activity.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser

import android.accounts.Account
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.meltarix.portal.android.onlinestorage.module.cloudcore.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SlimErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveCredentials
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveProvider
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import timber.log.Timber

class SmartDriveActivity : AppCompatActivity(),
        SmartDriveDialogFragment.FileSelectActivityInterface {

    private lateinit var credentials: SmartDriveCredentials
    /**
     * Initialised only in insert mode, so reading it in select mode throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var uploadedFile: UploadedInternalFile

    /**
     * Holds MODE_SELECT or MODE_INSERT; any other value, including 0 when the extra is missing,
     * makes onCreate throw on first creation.
     */
    private var mode: Int = 0

    private val smartDriveProvider = SmartDriveProvider()

    private var uploadDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.cloud_fragment_container)

        mode = intent.getIntExtra(KEY_MODE, 0)

        val accountId = intent.getStringExtra(KEY_ACCOUNT_ID)
        val account = intent.getParcelableExtra<Account>(KEY_ANDROID_ACCOUNT)
        val contextEndpoint = intent.getStringExtra(KEY_CONTEXT_ENDPOINT)

        // Rebuilt from the intent on every onCreate, recreation included, so the callbacks below
        // always find credentials set.
        credentials = SmartDriveCredentials(accountId, account, contextEndpoint)

        if (MODE_INSERT == mode) {
            val uploadedFileName = intent.getStringExtra(KEY_UPLOADED_FILE_NAME)
            val uploadedFileId = intent.getLongExtra(KEY_UPLOADED_FILE_ID, -1)
            uploadedFile = UploadedInternalFile(uploadedFileName, uploadedFileId)
        }

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment under the same tag, and adding another would duplicate it.
        if (savedInstanceState == null) {
            val fragment = when (mode) {
                MODE_SELECT -> {
                    SmartDriveDialogFragment.newSelectInstance(credentials)
                }
                MODE_INSERT -> {
                    SmartDriveDialogFragment.newInsertInstance(credentials, uploadedFile)
                }
                else -> throw IllegalArgumentException("This mode is not supported: $mode")
            }

            supportFragmentManager.beginTransaction().apply {
                // The tag must match the lookup in onBackPressed.
                replace(R.id.root,
                    fragment,
                    "FileInsertOrSelectFragment")
            }.commit()
        }
    }

    override fun fileSelected(resourceKey: String, name: String, thumbnailUrl: String?, fileSize: Long) {
        passSelectSuccessResult(resourceKey, name, thumbnailUrl, fileSize)
    }

    /**
     * Uploads the content at the intent's URI into the chosen container under the name given at
     * creation; valid only in insert mode because uploadedFile is set only there.
     */
    override fun containerSelected(resourceKey: String, uploadedFileId: Long) {
        val uploadUri = intent.getStringExtra(KEY_UPLOADED_FILE_URI)

        transferToCloudByUri(credentials, uploadUri, resourceKey, uploadedFile.name)
    }

    /**
     * Returns the chosen file's key, name, possibly null thumbnail URL and size with RESULT_OK,
     * then closes the activity.
     */
    private fun passSelectSuccessResult(resourceKey: String, name: String, thumbnailUrl: String?, fileSize: Long) {
        val result = Intent().apply {
            putExtra(KEY_RESULT_RESOURCE_KEY, resourceKey)
            putExtra(KEY_RESULT_NAME, name)
            putExtra(KEY_RESULT_THUMBNAIL_URL, thumbnailUrl)
            putExtra(KEY_RESULT_FILE_SIZE, fileSize)
        }

        setResult(Activity.RESULT_OK, result)
        finish()
    }

    private fun transferToCloudByUri(credentials: SmartDriveCredentials,
                                     uploadUri: String,
                                     resourceContainerId: String,
                                     fileName: String) {
        // The communicator is obtained on the calling thread; only the transfer itself runs on the
        // io scheduler.
        val smartDriveCommunicator = smartDriveProvider.getSmartDriveCommunicator(applicationContext, credentials)

        // The blocking transfer runs on the io scheduler and its outcome arrives on the main
        // thread, where setResult and finish must run. The disposable is kept so onDestroy can
        // stop delivery.
        uploadDisposable = Single.fromCallable<Unit> {
            smartDriveCommunicator.transferToCloudByUri(resourceContainerId, uploadUri, fileName)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ passInsertSuccessResult() }, { passInsertErrorResult(it) })
    }

    /**
     * Success carries no data intent, only RESULT_OK.
     */
    private fun passInsertSuccessResult() {
        setResult(Activity.RESULT_OK, null)
        finish()
    }

    private fun passInsertErrorResult(t: Throwable) {
        Timber.e(t, "Error when uploading to cloud by uri")
        val result = Intent().apply {
            // Stores the enum itself as a Serializable extra, whereas the content-provider path
            // reports intValue.
            putExtra(KEY_RESULT_ERROR, exceptionToSlimErrorType(t))
        }

        // result code reporting a failed insert
        setResult(1, result)
        finish()
    }

    /**
     * Same mapping as in the content-provider resolver: e.g. NETWORK_RESPONSE_INSUFFICIENT_STORAGE
     * gives QUOTA_EXCEEDED, a plain IOException gives NETWORK, and anything else gives UNKNOWN.
     */
    private fun exceptionToSlimErrorType(error: Throwable): SlimErrorType {
        return when (error) {
            is SmartDriveException -> {
                when (error.type) {
                    ErrorType.GENERAL_FILE_NAME_CONFLICT,
                    ErrorType.NETWORK_RESPONSE_CONFLICT -> SlimErrorType.FILE_NAME_CONFLICT

                    ErrorType.QUOTA_EXCEEDED_CONTENT_SIZE,
                    ErrorType.NETWORK_RESPONSE_INSUFFICIENT_STORAGE -> SlimErrorType.QUOTA_EXCEEDED

                    ErrorType.GENERAL_NAME_NOT_VALID -> SlimErrorType.NAME_NOT_VALID

                    ErrorType.GENERAL_FILENAME_TOO_LONG -> SlimErrorType.NAME_TOO_LONG

                    else -> SlimErrorType.UNKNOWN
                }
            }
            is IOException -> SlimErrorType.NETWORK
            else -> SlimErrorType.UNKNOWN
        }
    }

    override fun onDestroy() {
        // Disposing before super keeps a late upload callback from calling setResult and finish on
        // a destroyed activity.
        uploadDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Lets the fragment navigate up one level first; only when goLevelUp returns false does
     * default back handling close the activity.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag("FileInsertOrSelectFragment") as SmartDriveDialogFragment
        val goneUp = fragment.goLevelUp()

        if (!goneUp) {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * Values accepted through KEY_MODE; onCreate rejects every other value.
         */
        const val MODE_SELECT = 666
        const val MODE_INSERT = 777
        const val KEY_MODE = "key_mode"
        const val KEY_ACCOUNT_ID = "key_account_id"
        const val KEY_ANDROID_ACCOUNT = "key_android_account"
        const val KEY_CONTEXT_ENDPOINT = "key_context_endpoint"
        const val KEY_RESULT_RESOURCE_KEY = "key_result_resource_key"
        const val KEY_RESULT_NAME = "key_result_name"
        const val KEY_RESULT_FILE_SIZE = "key_result_file_size"
        const val KEY_RESULT_THUMBNAIL_URL = "key_result_thumbnail_url"

        /**
         * Carries a SlimErrorType in the result intent of a failed insert.
         */
        const val KEY_RESULT_ERROR = "key_result_error"

        const val KEY_UPLOADED_FILE_URI = "key_uploaded_file_uri"
        const val KEY_UPLOADED_FILE_NAME = "key_uploaded_file_name"
        const val KEY_UPLOADED_FILE_ID = "key_uploaded_file_id"
    }
}
