/*
 * Dagger members injector for VideoPreviewFragment. It holds providers for the account manager,
 * the download-url repository and the exception helper. injectMembers takes one value from each
 * and assigns it to the matching fragment field.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.video;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabrowser.DownloadUrlRepository;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class VideoPreviewFragment_MembersInjector implements MembersInjector<VideoPreviewFragment> {
  /**
   * One provider per injected field; the providers are only read when injectMembers runs, not at
   * construction.
   */
  private final Provider<OnlineStorageAccountManager> accountManagerProvider;
  private final Provider<DownloadUrlRepository> downloadUrlRepositoryProvider;
  private final Provider<ExceptionHelper> exceptionHelperProvider;

  public VideoPreviewFragment_MembersInjector(Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<DownloadUrlRepository> downloadUrlRepositoryProvider,
      Provider<ExceptionHelper> exceptionHelperProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.downloadUrlRepositoryProvider = downloadUrlRepositoryProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
  }

  public static MembersInjector<VideoPreviewFragment> create(Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<DownloadUrlRepository> downloadUrlRepositoryProvider,
      Provider<ExceptionHelper> exceptionHelperProvider) {
    // Static entry point for the component; it only wraps the three providers in a new injector.
    return new VideoPreviewFragment_MembersInjector(accountManagerProvider, downloadUrlRepositoryProvider, exceptionHelperProvider);
  }

  @Override
  public void injectMembers(VideoPreviewFragment instance) {
    // Each provider's get is called once per injected fragment, in this order: account manager,
    // download-url repository, exception helper.
    injectAccountManager(instance, accountManagerProvider.get());
    injectDownloadUrlRepository(instance, downloadUrlRepositoryProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
  }

  public static void injectAccountManager(VideoPreviewFragment instance, OnlineStorageAccountManager accountManager) {
    // These are direct field writes, so the three fields of VideoPreviewFragment must be
    // non-private and in this package for this to compile.
    instance.accountManager = accountManager;
  }

  public static void injectDownloadUrlRepository(VideoPreviewFragment instance, DownloadUrlRepository downloadUrlRepository) {
    instance.downloadUrlRepository = downloadUrlRepository;
  }

  public static void injectExceptionHelper(VideoPreviewFragment instance, ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }
}
