/*
 * Supplies TimelineViewModelFactory objects by keeping one Provider for each constructor
 * dependency and resolving them only when get() is called. create() builds the factory from the
 * five providers. get() pulls one value from each provider and hands them to newInstance(), which
 * calls the TimelineViewModelFactory constructor with the values in the same order. The only state
 * is the five final provider fields, set once in the constructor and never resolved there.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository;
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.TimelineDataSource;
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimelineViewModelFactory_Factory implements Factory<TimelineViewModelFactory> {
  private final Provider<ResourceRepository> resourceRepositoryProvider;

  /**
   * This field wraps the PCLProvider dependency, while newInstance() uses the same name for the
   * unwrapped PCLProvider value itself, so the two cannot be swapped for one another.
   */
  private final Provider<PCLProvider> pclProvider;

  private final Provider<ContainerEvents> containerEventsProvider;

  private final Provider<TransferHelper> transferHelperProvider;

  private final Provider<TimelineDataSource> timelineDataSourceProvider;

  public TimelineViewModelFactory_Factory(
      Provider<ResourceRepository> resourceRepositoryProvider,
      Provider<PCLProvider> pclProvider,
      Provider<ContainerEvents> containerEventsProvider,
      Provider<TransferHelper> transferHelperProvider,
      Provider<TimelineDataSource> timelineDataSourceProvider) {
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.pclProvider = pclProvider;
    this.containerEventsProvider = containerEventsProvider;
    this.transferHelperProvider = transferHelperProvider;
    this.timelineDataSourceProvider = timelineDataSourceProvider;
  }

  /**
   * Each call constructs a new TimelineViewModelFactory. Java evaluates the arguments left to
   * right, so the repository provider is asked first and the data source provider last. If one
   * provider throws, the call ends before the later providers are asked.
   */
  @Override
  public TimelineViewModelFactory get() {
    return newInstance(resourceRepositoryProvider.get(), pclProvider.get(), containerEventsProvider.get(), transferHelperProvider.get(), timelineDataSourceProvider.get());
  }

  public static TimelineViewModelFactory_Factory create(
      Provider<ResourceRepository> resourceRepositoryProvider,
      Provider<PCLProvider> pclProvider,
      Provider<ContainerEvents> containerEventsProvider,
      Provider<TransferHelper> transferHelperProvider,
      Provider<TimelineDataSource> timelineDataSourceProvider) {
    return new TimelineViewModelFactory_Factory(resourceRepositoryProvider, pclProvider, containerEventsProvider, transferHelperProvider, timelineDataSourceProvider);
  }

  /**
   * Takes values that are already resolved, so a caller can build the factory without any
   * Provider. The argument order must match the TimelineViewModelFactory constructor call below.
   */
  public static TimelineViewModelFactory newInstance(ResourceRepository resourceRepository,
      PCLProvider pclProvider, ContainerEvents containerEvents, TransferHelper transferHelper,
      TimelineDataSource timelineDataSource) {
    return new TimelineViewModelFactory(resourceRepository, pclProvider, containerEvents, transferHelper, timelineDataSource);
  }
}
