/*
 * Produces what a mail list row shows for a sender or recipient: a cached or freshly looked-up
 * picture URI, or a circle drawn with one letter. Addresses are reduced through bareAddress to the
 * first parsed address, which keys both the colour and the cache lookup.
 * createContactPictureOptional fills the cache, and findCachedContactPictureUri reads it. The
 * cache lives as long as this object.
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

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

/**
 * Contact badges of mail senders: the sender's contact photo (or the trusted sender's logo) when
 * there is one, else a round badge with the sender's first letter in a colour that is always the
 * same for the same address. Found photo URIs are kept for the rest of the process.
 */
public class ContactBadgeHelper {
    /**
     * Badge size in dp when the caller gives none.
     */
    private static final int DEFAULT_SIZE_DP = 40;
    /**
     * Twelve opaque ARGB colours, indexed by the address hash.
     */
    private static final int[] COLORS = {
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6,
            0xFF4DB6AC, 0xFF81C784, 0xFFFFB74D, 0xFFA1887F, 0xFF90A4AE, 0xFF4DD0E1
    };

    private final AddressWrapper addressWrapper;
    private final Contacts contacts;
    private final ContactBadgeCharacterExtractor characterExtractor;
    private final Context context;
    /**
     * Concurrent map because lookups may come from several threads. It only grows and holds only
     * found URIs.
     */
    private final Map<String, Uri> pictureCache = new ConcurrentHashMap<>();

    @Inject
    public ContactBadgeHelper(AddressWrapper addressWrapper, Contacts contacts,
                              ContactBadgeCharacterExtractor characterExtractor, Context context) {
        this.addressWrapper = addressWrapper;
        this.contacts = contacts;
        this.characterExtractor = characterExtractor;
        this.context = context;
    }

    public int generateContactColor(String addressList) {
        String key = bareAddress(addressList);
        return COLORS[Math.abs((key != null ? key.toLowerCase() : "").hashCode() % COLORS.length)];
    }

    public Drawable generateCharacterDrawable(String addressList, int color) {
        // Converts dp to pixels, so 40 dp at density 2.0 gives an 80 px badge.
        return generateCharacterDrawable(addressList, color,
                (int) (DEFAULT_SIZE_DP * context.getResources().getDisplayMetrics().density));
    }

    /** The letter badge as a bitmap of the given size in dp (e.g. a notification's large icon). */
    public Bitmap generateCharacterBitmap(String addressList, int color, int sizeDp) {
        int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        // The cast holds because the pixel overload always returns a BitmapDrawable.
        return ((BitmapDrawable) generateCharacterDrawable(addressList, color, size)).getBitmap();
    }

    public Drawable generateCharacterDrawable(String addressList, int color, int size) {
        Address[] addresses = addressWrapper.parseUnencoded(addressList);
        // The label is the first entry's personal name, else its address, else the raw text when
        // nothing parses.
        String label = addresses.length > 0 && addresses[0].getPersonal() != null ? addresses[0].getPersonal()
                : addresses.length > 0 ? addresses[0].getAddress() : addressList;
        // At least 1 px, since Bitmap.createBitmap rejects a zero size.
        int side = Math.max(size, 1);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(side / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        String character = characterExtractor.extractCharacter(label);
        Rect bounds = new Rect();
        paint.getTextBounds(character, 0, character.length(), bounds);
        // drawText positions by baseline, so adding half the glyph height roughly centres the
        // letter vertically.
        canvas.drawText(character, side / 2f, side / 2f + bounds.height() / 2f, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The address whose picture a list row shows: the recipient in sent-like folders, else the sender. */
    public String extractBadgeIdentifier(MailListMailItem item, boolean showRecipientName) {
        // Rows with showRecipientName use the To list, all others the From list.
        return extractBadgeIdentifier(item.getTrustedLogoId(), showRecipientName ? item.getTo() : item.getFrom());
    }

    /** A trusted sender is identified by its logo id, anyone else by the address. */
    public String extractBadgeIdentifier(String trustedLogoId, String addressList) {
        // A non-empty logo id wins, so every mail of that sender shares one identifier.
        return !TextUtils.isEmpty(trustedLogoId) ? trustedLogoId : bareAddress(addressList);
    }

    public Uri findCachedContactPictureUri(String addressList) {
        String address = bareAddress(addressList);
        // Looks up by bare address only, while the cache is filled by identifier, so logo-id
        // entries are never found here.
        return address != null ? pictureCache.get(address) : null;
    }

    /** Looks the picture up (trusted logo or contact photo) and keeps a found one. */
    public Optional<Uri> createContactPictureOptional(String identifier, TrustedConfiguration trustedConfiguration) {
        if (identifier == null) {
            return Optional.empty();
        }
        Uri uri = null;
        // The logo URL is used only when the configuration asks for it and gives one. Otherwise
        // the contact photo is looked up only for identifiers with '@', so a logo id on its own
        // gives an empty result.
        if (trustedConfiguration != null && trustedConfiguration.shouldShowTrustedSenderNameLogo()
                && !TextUtils.isEmpty(trustedConfiguration.getTrustedSenderNameLogoUrl())) {
            // The URL is decoded before parsing.
            uri = Uri.parse(Uri.decode(trustedConfiguration.getTrustedSenderNameLogoUrl()));
        } else if (identifier.contains("@")) {
            uri = contacts.getPhotoUri(identifier);
        }
        if (uri != null) {
            // A missing picture is not cached, so the next call looks it up again.
            pictureCache.put(identifier, uri);
        }
        return Optional.ofNullable(uri);
    }

    private String bareAddress(String addressList) {
        Address[] addresses = addressWrapper.parseUnencoded(addressList);
        // Falls back to the raw text, or null for null input, when nothing parses.
        return addresses.length > 0 ? addresses[0].getAddress() : addressList;
    }
}
