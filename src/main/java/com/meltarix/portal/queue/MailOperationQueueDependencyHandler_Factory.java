/*
 * Supplies MailOperationQueueDependencyHandler, which takes no constructor arguments. create()
 * always returns the single factory held by the nested InstanceHolder, which the JVM builds on
 * first access to that class. get() and newInstance() construct a new handler on every call, so
 * any sharing of one handler is up to the graph's scope.
 */
package com.meltarix.portal.queue;

import com.meltarix.portal.android.mail.operationqueue.OperationType;
import com.meltarix.portal.android.mail.operationqueue.graph.GraphDependencyHandler;
import com.meltarix.portal.android.mail.operationqueue.graph.Node;
import com.meltarix.portal.android.mail.operationqueue.graph.NodeDependencies;
import com.meltarix.portal.android.mail.operationqueue.graph.NodeParams;
import dagger.Reusable;
import dagger.internal.Factory;
import javax.inject.Inject;


public final class MailOperationQueueDependencyHandler_Factory implements Factory<MailOperationQueueDependencyHandler> {
  @Override
  public MailOperationQueueDependencyHandler get() {
    return newInstance();
  }

  public static MailOperationQueueDependencyHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MailOperationQueueDependencyHandler newInstance() {
    return new MailOperationQueueDependencyHandler();
  }

  private static final class InstanceHolder {
    private static final MailOperationQueueDependencyHandler_Factory INSTANCE = new MailOperationQueueDependencyHandler_Factory();
  }
}
