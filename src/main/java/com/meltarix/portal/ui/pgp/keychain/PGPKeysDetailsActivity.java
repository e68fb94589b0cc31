/*
 * Reads the account and key-ring ids from the intent, shows the ring's row in full detail, and
 * closes at once when no row matches. The delete button appears only when the "type" extra is
 * "public" (a null type hides it), and it deletes the ring before setting the result.
 */
package com.meltarix.portal.ui.pgp.keychain;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.view.KeyView;

import de.web.mobile.android.mail.R;

/**
 * Details of one key ring of the list; a public key can be removed here, which ends the screen
 * with {@link PGPKeysListActivity#RESULT_DELETED}.
 */
public class PGPKeysDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pgp_key_details);
        long accountId = getIntent().getLongExtra(PGPKeysListActivity.ACCOUNTID_KEY, -333L);
        // A missing ring id reads as 0.
        long keyRingId = getIntent().getLongExtra("master_key", 0);
        KeyView keyView = findViewById(R.id.key_details_keyview);
        // The try closes the cursor on both paths, including the early finish, so the key view
        // must read it before then.
        try (Cursor cursor = PGPProviderClient.getKeyRing(this, accountId, keyRingId)) {
            if (!cursor.moveToFirst()) {
                finish();
                return;
            }
            keyView.updateKeyRingInfo(cursor, KeyView.DETAIL_FULL);
        }
        View deleteButton = findViewById(R.id.btn_delete_key);
        // the own private key is not removed from here
        deleteButton.setVisibility("public".equals(getIntent().getStringExtra("type")) ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(v -> {
            KeyManager.fromAccountId(accountId).deleteKeyRing(this, keyRingId);
            // The result is set before finish, so the list screen receives it.
            setResult(PGPKeysListActivity.RESULT_DELETED);
            finish();
        });
    }
}
