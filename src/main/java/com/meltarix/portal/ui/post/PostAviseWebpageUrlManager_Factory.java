/*
 * Supplies PostAviseWebpageUrlManager objects: get() resolves a TANUrlParser from its provider and
 * passes it to the constructor through newInstance, giving a new manager on each call. newInstance
 * also serves callers that already hold a parser.
 */
package com.meltarix.portal.ui.post;

import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for PostAviseWebpageUrlManager: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class PostAviseWebpageUrlManager_Factory implements Factory<PostAviseWebpageUrlManager> {
  private final Provider<TANUrlParser> tanUrlParserProvider;

  public PostAviseWebpageUrlManager_Factory(Provider<TANUrlParser> tanUrlParserProvider) {
    this.tanUrlParserProvider = tanUrlParserProvider;
  }

  @Override
  public PostAviseWebpageUrlManager get() {
    // The parser is fetched at call time; the factory stores only its provider.
    return newInstance(tanUrlParserProvider.get());
  }

  public static PostAviseWebpageUrlManager_Factory create(Provider<TANUrlParser> tanUrlParserProvider) {
    return new PostAviseWebpageUrlManager_Factory(tanUrlParserProvider);
  }

  public static PostAviseWebpageUrlManager newInstance(TANUrlParser tanUrlParser) {
    return new PostAviseWebpageUrlManager(tanUrlParser);
  }
}
