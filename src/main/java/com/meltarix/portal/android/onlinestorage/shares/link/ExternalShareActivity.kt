/*
 * Opens a share link delivered in the intent's data and picks the screen that shows it. Without a
 * selected account, or with a path of fewer than two segments, the link goes straight to the
 * browser fragment. Otherwise the selected account's service id is looked up off the main thread
 * and compared with the link's first path segment. A match means the user's own share, which also
 * goes to the browser fragment; a mismatch or a failed lookup opens ExternalShareFragment for the
 * selected account.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor
import com.meltarix.portal.android.onlinestorage.shares.list.external.OpenShareInBrowserFragment
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/**
 * Opens the link of a share ("…/OWNER/HASH"): someone else's share is browsed in [ExternalShareFragment] with the
 * selected account; without an account, or for the user's own share, the link is offered to the browser.
 */
class ExternalShareActivity : AppCompatActivity() {

    @Inject
    lateinit var hostApi: HostApi
    @Inject
    lateinit var accountManager: OnlineStorageAccountManager
    @Inject
    lateinit var shareUrlConstructor: ShareUrlConstructor
    @Inject
    lateinit var userInfoRepository: UserInfoRepository

    private var ownAccountLookup: Disposable? = null

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.cloud_fragment_container)
        // After recreation the fragment manager has already restored the shown fragment, so
        // choosing and replacing it again is skipped.
        if (savedInstanceState != null && supportFragmentManager.findFragmentById(R.id.root) != null) {
            return
        }
        // A missing link becomes the empty Uri, which has no path segments and so falls into the
        // browser case below.
        val shareUri = intent.data ?: Uri.EMPTY
        val accountId = accountManager.selectedAccountId
        if (accountId == null || shareUri.pathSegments.size < 2) {
            show(OpenShareInBrowserFragment.newInstance(shareUri, false))
            return
        }
        // The callable yields an empty id rather than null because an RxJava Single may not emit
        // null.
        ownAccountLookup = Single.fromCallable { userInfoRepository.getAccount(accountId)?.osServiceId ?: "" }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { ownId ->
                    if (ownId == shareUri.pathSegments[0]) {
                        show(OpenShareInBrowserFragment.newInstance(shareUri, true))
                    } else {
                        show(ExternalShareFragment.newInstance(shareUri, accountId, true))
                    }
                },
                {
                    Timber.w(it, "Own account unknown, the share is opened as someone else's")
                    show(ExternalShareFragment.newInstance(shareUri, accountId, true))
                }
            )
    }

    override fun onDestroy() {
        // Disposing stops a lookup that is still running from showing a fragment on a destroyed
        // activity.
        ownAccountLookup?.dispose()
        super.onDestroy()
    }

    private fun show(fragment: androidx.fragment.app.Fragment) {
        // A fragment commit after the state has been saved throws, so a result that arrives that
        // late is dropped instead.
        if (!isFinishing && !supportFragmentManager.isStateSaved) {
            supportFragmentManager.beginTransaction().replace(R.id.root, fragment).commit()
        }
    }
}
