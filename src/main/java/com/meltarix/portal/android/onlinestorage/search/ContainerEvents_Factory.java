/*
 * Builds ContainerEvents for Dagger. The factory holds a Provider for each of the four constructor
 * arguments and, on every get(), asks each for a value and passes them to newInstance in
 * constructor order. Each get() therefore yields a new ContainerEvents, and whether the Context,
 * the buses or the converter are shared depends on what their Providers return. newInstance builds
 * one from ready values without Providers, and create wraps four Providers into a factory.
 */
package com.meltarix.portal.android.onlinestorage.search;

import android.content.Context;
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContainerEvents_Factory implements Factory<ContainerEvents> {
  private final Provider<Context> contextProvider;
  private final Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider;
  private final Provider<EventBusToRxJavaConverter> eventBusToRxJavaConverterProvider;
  private final Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider;

  public ContainerEvents_Factory(Provider<Context> contextProvider, Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider, Provider<EventBusToRxJavaConverter> eventBusToRxJavaConverterProvider, Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider) {
    this.contextProvider = contextProvider;
    this.resourceNameDialogEventBusProvider = resourceNameDialogEventBusProvider;
    this.eventBusToRxJavaConverterProvider = eventBusToRxJavaConverterProvider;
    this.timelineAlteredEventBusProvider = timelineAlteredEventBusProvider;
  }

  /**
   * Arguments must keep the constructor's order: context, dialog bus, converter, timeline bus. A
   * Provider that throws stops construction.
   */
  @Override
  public ContainerEvents get() {
    return newInstance(contextProvider.get(), resourceNameDialogEventBusProvider.get(), eventBusToRxJavaConverterProvider.get(), timelineAlteredEventBusProvider.get());
  }

  public static ContainerEvents_Factory create(Provider<Context> contextProvider, Provider<ResourceNameDialogEventBus> resourceNameDialogEventBusProvider, Provider<EventBusToRxJavaConverter> eventBusToRxJavaConverterProvider, Provider<TimelineAlteredEventBus> timelineAlteredEventBusProvider) {
    return new ContainerEvents_Factory(contextProvider, resourceNameDialogEventBusProvider, eventBusToRxJavaConverterProvider, timelineAlteredEventBusProvider);
  }

  /**
   * No caching: every call creates a new ContainerEvents with the given objects.
   */
  public static ContainerEvents newInstance(Context context, ResourceNameDialogEventBus resourceNameDialogEventBus, EventBusToRxJavaConverter eventBusToRxJavaConverter, TimelineAlteredEventBus timelineAlteredEventBus) {
    return new ContainerEvents(context, resourceNameDialogEventBus, eventBusToRxJavaConverter, timelineAlteredEventBus);
  }
}
