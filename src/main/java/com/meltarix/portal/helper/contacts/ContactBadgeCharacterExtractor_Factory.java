/*
 * Dagger factory for ContactBadgeCharacterExtractor. create always returns one shared factory, and
 * get builds a new extractor each time.
 */
package com.meltarix.portal.helper.contacts;

import dagger.internal.Factory;
import javax.inject.Inject;


public final class ContactBadgeCharacterExtractor_Factory implements Factory<ContactBadgeCharacterExtractor> {
  @Override
  public ContactBadgeCharacterExtractor get() {
    return newInstance();
  }

  public static ContactBadgeCharacterExtractor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ContactBadgeCharacterExtractor newInstance() {
    return new ContactBadgeCharacterExtractor();
  }

  /**
   * Holder class, so the shared factory is created only on the first call to create.
   */
  private static final class InstanceHolder {
    private static final ContactBadgeCharacterExtractor_Factory INSTANCE = new ContactBadgeCharacterExtractor_Factory();
  }
}
