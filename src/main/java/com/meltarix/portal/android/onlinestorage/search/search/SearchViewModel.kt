/*
 * File search in a folder: subscribeToSearch must run first, starting the query stream and the
 * rename-result stream, since phrases pushed before that are lost. Each search call pushes a
 * phrase and folder id that are debounced, searched on the io scheduler and delivered to resources
 * and loadingState on the main thread. Trash and rename run on the io scheduler, then repeat the
 * last non-blank search so the list shows the change. Navigation actions only post the resource
 * for the view to act on. All subscriptions share one CompositeDisposable cleared with the view
 * model.
 */
package com.meltarix.portal.android.onlinestorage.search.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogResult
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameError
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.search.SearchRepository
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * File search in a folder and below it: each typed phrase (the last one wins, after a short pause) is searched on the
 * server; the found resources can then be opened, renamed, copied, moved, shared, downloaded or moved to the trash.
 */
internal class SearchViewModel(
    private val searchRepository: SearchRepository,
    private val resourceRepository: ResourceRepository,
    private val transferHelper: TransferHelper,
    private val containerEvents: ContainerEvents
) : ViewModel() {

    /**
     * MutableLiveData keeps its last value, so a view that observes again after recreation sees
     * the current state and results.
     */
    val loadingState = MutableLiveData<LoadingState>()
    val error = SingleLiveData<Throwable>()
    val resources = MutableLiveData<List<Resource>>()
    val queryHint = MutableLiveData<String>()
    val renameError = SingleLiveData<ResourceNameError>()
    val renameDialog = SingleLiveData<Resource>()
    val copyActivity = SingleLiveData<Collection<Resource>>()
    val moveActivity = SingleLiveData<Collection<Resource>>()
    val startShareDetailsActivity = SingleLiveData<Resource>()
    val startShareDialog = SingleLiveData<Resource>()
    val resourceBrowserWithScrollingActivity = SingleLiveData<Resource>()
    val resourceBrowserActivity = SingleLiveData<Resource>()
    val viewFile = SingleLiveData<Pair<Resource, List<ResourceBasic>>>()

    /**
     * Pairs of phrase and folder id; a PublishSubject drops anything pushed before
     * subscribeToSearch subscribes.
     */
    private val queries = PublishSubject.create<Pair<String, String>>()
    private val disposables = CompositeDisposable()
    /**
     * Non-null once subscribeToSearch has run, so a second call returns early instead of doubling
     * both subscriptions.
     */
    private var searchDisposable: Disposable? = null
    /**
     * The last non-blank query, repeated after a change; null after a blank search, so nothing is
     * repeated then.
     */
    private var lastQuery: Pair<String, String>? = null

    fun subscribeToSearch() {
        if (searchDisposable != null) {
            return
        }
        // debounce keeps only a phrase followed by 300 ms of quiet, so typing a, ab, abc within
        // 300 ms searches abc once; switchMapSingle drops a search still running when a newer
        // phrase arrives.
        searchDisposable = queries
            .debounce(SEARCH_DELAY_MILLIS, TimeUnit.MILLISECONDS)
            .switchMapSingle { (phrase, folderId) ->
                Single.fromCallable<List<Resource>> {
                    // The blank phrase pushed by search is answered with an empty list here, so
                    // the server is never asked.
                    if (phrase.isBlank()) emptyList() else searchRepository.searchInNetwork(phrase, folderId)
                }
                    .subscribeOn(Schedulers.io())
                    .map<Result<List<Resource>>> { Result.success(it) }
                    .onErrorReturn { Result.failure(it) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                result.onSuccess {
                    resources.value = it
                    loadingState.value = if (it.isEmpty()) LoadingState.EMPTY else LoadingState.DONE
                }.onFailure {
                    // Failures arrive wrapped as Result values, so the stream survives an error
                    // and the next phrase is searched normally.
                    loadingState.value = LoadingState.Error(it)
                    error.value = it
                }
            }, { Timber.w(it, "Search stream failed") })
        disposables.add(searchDisposable!!)
        // A successful dialog result renames and then repeats the search; a dialog error goes to
        // renameError through postValue, which may be called off the main thread.
        disposables.add(containerEvents.resourceRenameObservable(RENAME_DIALOG_EVENT_BUS_TAG)
            .subscribe({ result ->
                when (result) {
                    is ResourceNameDialogResult.SuccessRenaming -> rename(result.resourceToRename, result.newName)
                    is ResourceNameDialogResult.Error -> renameError.postValue(result.error)
                }
            }, { Timber.w(it, "Rename stream failed") }))
    }

    /** A blank phrase shows no results and asks the server nothing. */
    fun search(searchPhrase: String, folderResourceId: String) {
        // The list clears at once, without waiting for the debounce.
        if (searchPhrase.isBlank()) {
            resources.value = emptyList()
            loadingState.value = LoadingState.EMPTY
            lastQuery = null
            // Still pushed so switchMapSingle drops any search in flight, whose results would
            // otherwise overwrite the cleared list.
            queries.onNext(searchPhrase to folderResourceId)
            return
        }
        // LOADING shows at once; the result arrives no sooner than the 300 ms debounce.
        loadingState.value = LoadingState.LOADING
        lastQuery = searchPhrase to folderResourceId
        queries.onNext(searchPhrase to folderResourceId)
    }

    /** The hint names the folder searched in, "/" for the whole cloud. */
    fun setQueryHint(folderResourceId: String) {
        if (folderResourceId == Contract.SystemFolder.ROOT.resourceId) {
            queryHint.value = "/"
            return
        }
        // An empty name or a failed lookup also falls back to "/".
        disposables.add(Single.fromCallable { resourceRepository.getResourceName(folderResourceId) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ name -> queryHint.value = if (name.isEmpty()) "/" else name }, { queryHint.value = "/" }))
    }

    fun openCopyActivity(resources: Collection<Resource>) {
        copyActivity.value = resources
    }

    fun openMoveActivity(resources: Collection<Resource>) {
        moveActivity.value = resources
    }

    fun openRenameDialog(resource: Resource) {
        renameDialog.value = resource
    }

    fun openShareDetails(resource: Resource) {
        startShareDetailsActivity.value = resource
    }

    fun openShareDialog(resource: Resource) {
        startShareDialog.value = resource
    }

    /** A folder opens itself; a file opens its folder, scrolled to it. */
    fun openResourceBrowserActivity(resource: Resource) {
        if (resource.isContainer) {
            resourceBrowserActivity.value = resource
        } else {
            resourceBrowserWithScrollingActivity.value = resource
        }
    }

    fun open(resource: Resource) {
        // The current results go along with the file, or an empty list if no search has finished
        // yet.
        viewFile.value = resource to (resources.value ?: emptyList())
    }

    fun moveToTrash(resources: Collection<Resource>) {
        runAndSearchAgain { resourceRepository.moveToTrash(resources) }
    }

    fun downloadFilesToDownloadFolder(resources: Collection<Resource>) {
        transferHelper.startDownload(resources.toSet())
    }

    private fun rename(resource: Resource, newName: String) {
        runAndSearchAgain { resourceRepository.rename(resource, newName) }
    }

    /**
     * On success repeats lastQuery so the results show the change; on failure posts to error and
     * leaves loadingState as it was.
     */
    private fun runAndSearchAgain(action: () -> Unit) {
        disposables.add(Completable.fromAction(action)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ lastQuery?.let { (phrase, folder) -> search(phrase, folder) } }, { error.value = it }))
    }

    /**
     * Disposes every subscription, including the query stream and any change still running, whose
     * completion then repeats no search.
     */
    override fun onCleared() {
        disposables.clear()
    }

    private companion object {
        const val SEARCH_DELAY_MILLIS = 300L
        const val RENAME_DIALOG_EVENT_BUS_TAG = "search"
    }
}
