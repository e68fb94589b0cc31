// Stand-in for the camera QR scanner (no device camera here): it scans nothing and returns RESULT_CANCELED.
package com.meltarix.portal.ui.pgp.barcode;

import android.app.Activity;
import android.os.Bundle;

/**
 * Scans the PGP activation code from a QR code; a found code is returned as the "Barcode" extra with RESULT_OK.
 */
public class PGPBarcodeScannerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set before finish(), because finish sends the result current at that
        // moment; no data intent is passed, so the caller receives null data.
        setResult(RESULT_CANCELED);
        finish();
    }
}
