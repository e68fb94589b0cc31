/*
 * Dagger factory for PgpKeyImport: create stores the URI creator and context providers, and each
 * get asks both for a value and passes them to newInstance, which calls the constructor, so every
 * get returns a new PgpKeyImport.
 */
package com.meltarix.portal.ui.attachment.preview;

import android.content.Context;
import com.meltarix.portal.ui.attachment.TokenizedAttachmentUriCreator;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PgpKeyImport_Factory implements Factory<PgpKeyImport> {
  private final Provider<TokenizedAttachmentUriCreator> tokenizedAttachmentUriCreatorProvider;
  private final Provider<Context> contextProvider;

  public PgpKeyImport_Factory(Provider<TokenizedAttachmentUriCreator> tokenizedAttachmentUriCreatorProvider, Provider<Context> contextProvider) {
    this.tokenizedAttachmentUriCreatorProvider = tokenizedAttachmentUriCreatorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PgpKeyImport get() {
    // Arguments follow the constructor's order, URI creator then context; a constructor change
    // must be mirrored here, in create and in newInstance.
    return newInstance(tokenizedAttachmentUriCreatorProvider.get(), contextProvider.get());
  }

  public static PgpKeyImport_Factory create(Provider<TokenizedAttachmentUriCreator> tokenizedAttachmentUriCreatorProvider, Provider<Context> contextProvider) {
    return new PgpKeyImport_Factory(tokenizedAttachmentUriCreatorProvider, contextProvider);
  }

  public static PgpKeyImport newInstance(TokenizedAttachmentUriCreator tokenizedAttachmentUriCreator, Context context) {
    return new PgpKeyImport(tokenizedAttachmentUriCreator, context);
  }
}
