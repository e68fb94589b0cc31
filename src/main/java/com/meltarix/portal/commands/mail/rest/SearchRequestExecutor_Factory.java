/*
 * Creates SearchRequestExecutor instances for Dagger from a Provider of MailCommunicatorProvider.
 * get resolves that Provider on each call and passes the value to newInstance, which only calls
 * the @Inject constructor. This class caches nothing, so whether executors are shared depends on
 * the component that uses the factory.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.requests.SearchMailsBody;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;
import dagger.internal.Factory;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.inject.Inject;
import javax.inject.Provider;
import retrofit2.Response;


public final class SearchRequestExecutor_Factory implements Factory<SearchRequestExecutor> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public SearchRequestExecutor_Factory(Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  @Override
  public SearchRequestExecutor get() {
    // A new executor on every call; with an unscoped Provider each executor may also receive its
    // own communicator provider.
    return newInstance(mailCommunicatorProvider.get());
  }

  public static SearchRequestExecutor_Factory create(Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new SearchRequestExecutor_Factory(mailCommunicatorProvider);
  }

  public static SearchRequestExecutor newInstance(MailCommunicatorProvider mailCommunicatorProvider) {
    return new SearchRequestExecutor(mailCommunicatorProvider);
  }
}
