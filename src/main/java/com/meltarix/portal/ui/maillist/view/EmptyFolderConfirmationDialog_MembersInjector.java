/*
 * Writes a PersistentCommandEnqueuer from its Provider into the dialog's package-visible field,
 * which the dialog needs before its confirm button is tapped.
 */
package com.meltarix.portal.ui.maillist.view;

import com.meltarix.portal.service.PersistentCommandEnqueuer;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class EmptyFolderConfirmationDialog_MembersInjector implements MembersInjector<EmptyFolderConfirmationDialog> {
  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  public EmptyFolderConfirmationDialog_MembersInjector(Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider) {
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
  }

  public static MembersInjector<EmptyFolderConfirmationDialog> create(Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider) {
    return new EmptyFolderConfirmationDialog_MembersInjector(persistentCommandEnqueuerProvider);
  }

  /**
   * Fetches a value on every call, so injecting again replaces the field.
   */
  @Override
  public void injectMembers(EmptyFolderConfirmationDialog instance) {
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
  }

  /**
   * Sets the field on its own, with no null check; the annotation names the target field.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.maillist.view.EmptyFolderConfirmationDialog.persistentCommandEnqueuer")
  public static void injectPersistentCommandEnqueuer(EmptyFolderConfirmationDialog instance, PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }
}
