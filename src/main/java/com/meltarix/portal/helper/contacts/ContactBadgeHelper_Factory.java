/*
 * Dagger factory that builds a ContactBadgeHelper from four providers. create and the public
 * constructor only store the providers, and nothing is resolved until get() runs. get() asks each
 * provider for its value at call time and passes the four values to newInstance, which calls the
 * ContactBadgeHelper constructor. The factory keeps no instance, so every get() yields a new
 * ContactBadgeHelper and asks every provider again. Whether those values are shared depends on how
 * each provider is scoped.
 */
package com.meltarix.portal.helper.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.mail.trusteddialog.TrustedConfiguration;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.helper.AddressWrapper;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import dagger.internal.Factory;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.inject.Inject;
import javax.inject.Provider;


public final class ContactBadgeHelper_Factory implements Factory<ContactBadgeHelper> {
  private final Provider<AddressWrapper> addressWrapperProvider;

  private final Provider<Contacts> contactsProvider;

  private final Provider<ContactBadgeCharacterExtractor> characterExtractorProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only stores the providers and calls none of them, so building the factory cannot fail on a
   * dependency; any failure shows up later, inside get().
   */
  public ContactBadgeHelper_Factory(Provider<AddressWrapper> addressWrapperProvider, Provider<Contacts> contactsProvider, Provider<ContactBadgeCharacterExtractor> characterExtractorProvider, Provider<Context> contextProvider) {
    this.addressWrapperProvider = addressWrapperProvider;
    this.contactsProvider = contactsProvider;
    this.characterExtractorProvider = characterExtractorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactBadgeHelper get() {
    // Providers are asked in the order address wrapper, contacts, character extractor, context,
    // which matches newInstance's parameter order.
    return newInstance(addressWrapperProvider.get(), contactsProvider.get(), characterExtractorProvider.get(), contextProvider.get());
  }

  public static ContactBadgeHelper_Factory create(Provider<AddressWrapper> addressWrapperProvider, Provider<Contacts> contactsProvider, Provider<ContactBadgeCharacterExtractor> characterExtractorProvider, Provider<Context> contextProvider) {
    return new ContactBadgeHelper_Factory(addressWrapperProvider, contactsProvider, characterExtractorProvider, contextProvider);
  }

  /**
   * Lets callers that already hold the four values build a ContactBadgeHelper without providers;
   * get() goes through it as well, so both paths construct the helper the same way.
   */
  public static ContactBadgeHelper newInstance(AddressWrapper addressWrapper, Contacts contacts, ContactBadgeCharacterExtractor characterExtractor, Context context) {
    return new ContactBadgeHelper(addressWrapper, contacts, characterExtractor, context);
  }
}
