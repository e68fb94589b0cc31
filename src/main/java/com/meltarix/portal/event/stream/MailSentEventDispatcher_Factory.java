/*
 * Produces new MailSentEventDispatcher objects through its no-argument constructor. The factory
 * holds no state, so create returns one shared factory kept in a holder class, while get still
 * builds a fresh dispatcher on every call.
 */
package com.meltarix.portal.event.stream;

import androidx.annotation.StringRes;
import dagger.internal.Factory;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import javax.inject.Inject;
import javax.inject.Singleton;


public final class MailSentEventDispatcher_Factory implements Factory<MailSentEventDispatcher> {
  @Override
  public MailSentEventDispatcher get() {
    return newInstance();
  }

  public static MailSentEventDispatcher_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MailSentEventDispatcher newInstance() {
    return new MailSentEventDispatcher();
  }

  private static final class InstanceHolder {
    /**
     * Initialized when InstanceHolder is first accessed, which is the first create call, and JVM
     * class initialization guarantees a single instance.
     */
    private static final MailSentEventDispatcher_Factory INSTANCE = new MailSentEventDispatcher_Factory();
  }
}
