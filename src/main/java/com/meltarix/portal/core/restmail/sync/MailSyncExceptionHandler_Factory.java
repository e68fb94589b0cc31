/*
 * Creates MailSyncExceptionHandler instances for injection; the handler takes no dependencies, so
 * one shared factory serves every request.
 */
package com.meltarix.portal.core.restmail.sync;

import com.meltarix.portal.core.exception.NoFreeSpaceException;
import com.meltarix.portal.event.NoSpaceLeftEvent;
import dagger.internal.Factory;
import java.io.IOException;
import javax.inject.Inject;
import org.greenrobot.eventbus.EventBus;
import timber.log.Timber;


public final class MailSyncExceptionHandler_Factory implements Factory<MailSyncExceptionHandler> {
  @Override
  public MailSyncExceptionHandler get() {
    return newInstance();
  }

  public static MailSyncExceptionHandler_Factory create() {
    // The holder class creates the single factory only on first use and relies on class
    // initialization to make that thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static MailSyncExceptionHandler newInstance() {
    // Returns a new handler on every call; the handler keeps no fields, so the instances are
    // interchangeable.
    return new MailSyncExceptionHandler();
  }

  private static final class InstanceHolder {
    private static final MailSyncExceptionHandler_Factory INSTANCE = new MailSyncExceptionHandler_Factory();
  }
}
