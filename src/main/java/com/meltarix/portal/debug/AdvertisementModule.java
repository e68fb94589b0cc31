/*
 * Builds a debug drawer panel that lets a tester override interstitial ad settings and keeps each
 * choice in a private SharedPreferences file whose name and keys are public constants. Checkbox
 * and spinner changes are written at once through listeners, while the inbox ad timeout text is
 * written only when the drawer closes or stops. The constructor injects the config block and
 * builds both spinner adapters, and onCreateView must run before onClosed or onStop, which read
 * the timeout field it assigns.
 */
package com.meltarix.portal.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import com.meltarix.portal.manager.PermissionPlayOutMode;

import de.web.mobile.android.mail.R;

import io.palaima.debugdrawer.base.DebugModule;

import timber.log.Timber;

public class AdvertisementModule implements DebugModule {

    /**
     * Name of the SharedPreferences file; all five key constants below are stored in it.
     */
    public static final String ADVERTISEMENT_DEBUG_PREFERENCES = "debug.advertisement";
    public static final String INTERSTITIALS_DEBUG_OVERRIDE = "interstitials_debug_override";
    public static final String INTERSTITIALS_DEBUG_CAPPING = "interstitials_debug_capping";
    public static final String INTERSTITIALS_DEBUG_SOURCE = "interstitials_debug_source";
    public static final String IBA_DEBUG_TIMEOUT_DEBUG = "iba_debug_timeout";
    public static final String PPP_DEBUG_MODE = "ppp_debug_mode";

    /**
     * Spinner positions map directly to indexes in this array, so the stored source string is the
     * entry at the selected position, and reordering it changes which position a saved value
     * restores to.
     */
    private final String[] sourceItems = {"adition", "doubleclick"};
    /**
     * The spinner lists the enum constants in declaration order, so a position equals the
     * constant's ordinal, which initPPPDebugSettings relies on when restoring.
     */
    private final PermissionPlayOutMode[] pppModeItems = PermissionPlayOutMode.values();
    private final SharedPreferences preferences;
    private final ArrayAdapter<String> sourceAdapter;
    private final ArrayAdapter<PermissionPlayOutMode> pppModeAdapter;

    /**
     * Set by the injection call in the constructor; supplies the timeout first shown in the edit
     * field.
     */
    protected AdvertisementConfigBlock advertisementConfigBlock;
    private Spinner debugInterstitialSourceSpinner;
    private EditText ibaTimeoutEditText;

    public AdvertisementModule(Context context) {
        // Injection runs first so advertisementConfigBlock is set before onCreateView reads it.
        ComponentProvider.getApplicationComponent().inject(this);
        this.preferences = context.getSharedPreferences(ADVERTISEMENT_DEBUG_PREFERENCES, Context.MODE_PRIVATE);
        this.sourceAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, sourceItems);
        sourceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        this.pppModeAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, pppModeItems);
        pppModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.advertisment_debug_module, parent, false);

        final CheckBox debugInterstitialOverrideCheckbox = view.findViewById(R.id.debug_interstitial_override);
        // Toggling the override also enables or disables the source spinner, through
        // onOverrideChanged.
        debugInterstitialOverrideCheckbox.setOnCheckedChangeListener((buttonView, isChecked) ->
                onOverrideChanged(isChecked)
        );

        final CheckBox debugInterstitialCappingCheckbox = view.findViewById(R.id.debug_interstitial_capping);
        debugInterstitialCappingCheckbox.setOnCheckedChangeListener((buttonView, isChecked) ->
                onCappingChanged(isChecked)
        );

        debugInterstitialSourceSpinner = view.findViewById(R.id.debug_interstitial_source);
        // Because a Spinner reports its current selection after layout, this can also run without
        // a user tap, storing whatever position is selected then.
        debugInterstitialSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                preferences.edit().putString(INTERSTITIALS_DEBUG_SOURCE, sourceItems[position]).apply();
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });

        ibaTimeoutEditText = view.findViewById(R.id.debug_iba_timeout);

        debugInterstitialSourceSpinner.setAdapter(sourceAdapter);

        // When the stored value is true, setChecked fires the listener above, which writes the
        // same value back and enables the spinner.
        debugInterstitialOverrideCheckbox.setChecked(preferences.getBoolean(INTERSTITIALS_DEBUG_OVERRIDE, false));
        debugInterstitialCappingCheckbox.setChecked(preferences.getBoolean(INTERSTITIALS_DEBUG_CAPPING, false));

        // The field starts from the config block's timeout, not from a stored debug value;
        // storeIBATimeout later saves whatever the field holds.
        ibaTimeoutEditText.setText(String.valueOf(advertisementConfigBlock.getInboxAdTimeout()));

        // Finds the stored source's position, for example 1 for the second name; with no stored
        // value or an unknown one, sourceIndex stays -1.
        final String selectedSource = preferences.getString(INTERSTITIALS_DEBUG_SOURCE, "");
        int sourceIndex = -1;
        for (int index = 0; index < sourceItems.length; index++) {
            if (TextUtils.equals(selectedSource, sourceItems[index])) {
                sourceIndex = index;
                break;
            }
        }

        // The saved source is restored into the spinner only while the override is on.
        if (debugInterstitialOverrideCheckbox.isChecked()) {
            debugInterstitialSourceSpinner.setEnabled(true);
            debugInterstitialSourceSpinner.setSelection(sourceIndex);
        } else {
            debugInterstitialSourceSpinner.setEnabled(false);
        }

        initPPPDebugSettings(view);
        return view;
    }

    /**
     * The stored string is turned back into a constant by PermissionPlayOutMode.parseValue, and
     * that constant's ordinal is used as the spinner position because the adapter lists values()
     * in order.
     */
    private void initPPPDebugSettings(final View view) {
        final Spinner spinner = view.findViewById(R.id.debug_ppp_mode);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Saved as the constant's toString text, which is what parseValue receives when
                // the panel is built again.
                preferences.edit().putString(PPP_DEBUG_MODE, pppModeItems[position].toString()).apply();
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });
        spinner.setAdapter(pppModeAdapter);
        final String selectedMode = preferences.getString(PPP_DEBUG_MODE, "");
        spinner.setSelection(PermissionPlayOutMode.parseValue(selectedMode).ordinal());
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onOpened() {

    }

    /**
     * Both onClosed and onStop save the timeout field, so an edit is written whichever of the two
     * callbacks runs.
     */
    @Override
    public void onClosed() {
        storeIBATimeout();
    }

    @Override
    public void onStop() {
        storeIBATimeout();
    }

    @Override
    public void onPause() {

    }

    /**
     * Parses the field as a long and stores it, so "3000" stores 3000; "3.5" or empty text throws,
     * is logged and shown as a toast with the exception message, and the previously stored value
     * is kept.
     */
    private void storeIBATimeout() {
        try {
            final long timeoutLong = Long.parseLong(ibaTimeoutEditText.getText().toString());
            preferences.edit().putLong(IBA_DEBUG_TIMEOUT_DEBUG, timeoutLong).apply();
        } catch (Exception e) {
            Timber.d(e, "couldnt save timeout");
            Toast.makeText(ibaTimeoutEditText.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The spinner is editable only while the override is on; the flag is saved at once.
     */
    private void onOverrideChanged(boolean isChecked) {
        debugInterstitialSourceSpinner.setEnabled(isChecked);
        preferences.edit().putBoolean(INTERSTITIALS_DEBUG_OVERRIDE, isChecked).apply();
    }

    private void onCappingChanged(final boolean isChecked) {
        preferences.edit().putBoolean(INTERSTITIALS_DEBUG_CAPPING, isChecked).apply();
    }

}
