/*
 * Builds four stacked text lines in code and fills them from one of three sources: a key ring, a
 * key store cursor row or a PGPKeyInfoWrapper. All three paths end in the last updateKeyRingInfo.
 * The user id and short key id always show; the fingerprint and dates show only when the detail
 * level is below DETAIL_SHORT and are otherwise set to GONE, so the view shrinks.
 */
package com.meltarix.android.pgp.view;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.openpgp.PGPKeyInfoWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a key ring: its user id and key id, and for the full view (detail level below 2) the
 * fingerprint and dates the user checks before trusting a key.
 */
public class KeyView extends LinearLayout {

    /**
     * Compared with <, so any level below DETAIL_SHORT, such as 1, gives the full view.
     */
    public static final int DETAIL_FULL = 0;
    public static final int DETAIL_SHORT = 2;

    private final TextView userIdView;
    private final TextView keyIdView;
    private final TextView fingerprintView;
    private final TextView datesView;

    public KeyView(Context context) {
        this(context, null);
    }

    public KeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        userIdView = addLine();
        keyIdView = addLine();
        fingerprintView = addLine();
        datesView = addLine();
    }

    private TextView addLine() {
        TextView textView = new TextView(getContext());
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    public void updateKeyRingInfo(PGPKeyRingWrapper ring, int detailLevel) {
        updateKeyRingInfo(PGPKeyInfoWrapper.fromKeyRing(ring), detailLevel);
    }

    /**
     * Reads the current row of a key ring cursor of the key store.
     */
    public void updateKeyRingInfo(Cursor cursor, int detailLevel) {
        // Cursor times are taken as milliseconds, and an expiry of 0 becomes null, which shows as
        // creation only. getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks
        // a column.
        long expiry = cursor.getLong(cursor.getColumnIndexOrThrow("expiry"));
        updateKeyRingInfo(new PGPKeyInfoWrapper(
                cursor.getLong(cursor.getColumnIndexOrThrow("key_ring_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("user_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("fingerprint")),
                new Date(cursor.getLong(cursor.getColumnIndexOrThrow("creation"))),
                expiry == 0 ? null : new Date(expiry),
                cursor.getString(cursor.getColumnIndexOrThrow("type"))), detailLevel);
    }

    public void updateKeyRingInfo(PGPKeyInfoWrapper key, int detailLevel) {
        userIdView.setText(key.getUserId());
        keyIdView.setText(getContext().getString(R.string.pgp_key_id, formatKeyId(key.getKeyRingId())));
        boolean full = detailLevel < DETAIL_SHORT;
        // Visibility is set on every call, so a reused view going from full to short detail hides
        // both lines.
        fingerprintView.setVisibility(full ? VISIBLE : GONE);
        datesView.setVisibility(full ? VISIBLE : GONE);
        if (full) {
            fingerprintView.setText(getContext().getString(R.string.pgp_key_fingerprint, formatFingerprint(key.getFingerprint())));
            // Medium date style in the device's default locale.
            DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
            String created = format.format(key.getCreationTime());
            datesView.setText(key.getExpiryTime() == null
                    ? getContext().getString(R.string.pgp_key_created, created)
                    : getContext().getString(R.string.pgp_key_created_expires, created, format.format(key.getExpiryTime())));
        }
    }

    /**
     * The last 8 hex digits, as users know key ids.
     */
    static String formatKeyId(long keyId) {
        // %016X pads to 16 upper-case digits and prints negative ids in two's complement; e.g.
        // 0x1234ABCD gives 000000001234ABCD, and substring(8) leaves 1234ABCD.
        String hex = String.format(Locale.ROOT, "%016X", keyId);
        return hex.substring(8);
    }

    /**
     * Groups of four hex digits: "ABCD 1234 ...".
     */
    static String formatFingerprint(String fingerprint) {
        StringBuilder builder = new StringBuilder();
        // The last group may be shorter, e.g. ABCDEF gives ABCD EF; an empty fingerprint gives an
        // empty string.
        for (int i = 0; i < fingerprint.length(); i += 4) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(fingerprint, i, Math.min(i + 4, fingerprint.length()));
        }
        return builder.toString();
    }
}
