/*
 * Each call to createAuthorizedRequest() requests a token on an IO thread and posts it to LiveData
 * for the view. Failures are only logged, and requests still running are dropped when the
 * ViewModel is cleared.
 */
package com.meltarix.portal.magazine.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.Maybe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Fetches the token the magazine pages are loaded with; each request delivers a new token.
 */
public class MagazineViewModel extends ViewModel {

    private final MagazineAccessTokenProvider accessTokenProvider;
    private final MutableLiveData<AccessToken> accessTokenLiveData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MagazineViewModel(MagazineAccessTokenProvider accessTokenProvider) {
        this.accessTokenProvider = accessTokenProvider;
    }

    public LiveData<AccessToken> getAccessTokenLiveData() {
        return accessTokenLiveData;
    }

    public void createAuthorizedRequest() {
        // Maybe.fromCallable completes without a value when the provider returns null, so nothing
        // is posted when there is no magazine account. postValue is used because the result
        // arrives off the main thread.
        disposables.add(Maybe.fromCallable(accessTokenProvider::getAccessToken)
                .subscribeOn(Schedulers.io())
                .subscribe(accessTokenLiveData::postValue,
                        throwable -> Timber.w(throwable, "No magazine token")));
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
    }
}
