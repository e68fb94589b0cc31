/*
 * Shows a numeric password field in an alert dialog. On OK, it updates the default shared
 * preferences according to the mode passed through createInstance. The PIN is stored as a
 * 64-character lowercase hex digest under "pin", and the protection flag under
 * "enablepinprotection". The mode is read with requireArguments, so the fragment must be made
 * through createInstance, or onCreateDialog throws.
 */
package com.meltarix.portal.android.onlinestorage.preferences

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.meltarix.portal.android.onlinestorage.module.R
import java.security.MessageDigest

/**
 * Sets, changes or removes the cloud PIN. Mode 2 sets a PIN and switches PIN protection on, 1 changes the PIN, 0
 * switches protection off after the current PIN was typed. Only a SHA-256 hash of the PIN is stored.
 */
class PinDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mode = requireArguments().getInt(ARG_MODE)
        val input = EditText(requireContext()).apply {
            // Digits only, shown masked.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            setHint(if (mode == MODE_DISABLE) R.string.cloud_pin_current else R.string.cloud_pin_new)
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.cloud_pin_title)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> onPinEntered(mode, input.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    private fun onPinEntered(mode: Int, pin: String) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        if (mode == MODE_DISABLE) {
            // A stored hash is needed for a match. With no PIN stored, getString returns null, the
            // comparison fails and the wrong-PIN toast shows.
            if (hash(pin) == preferences.getString(PREF_PIN, null)) {
                // The hash is removed and the flag cleared in one edit, written by a single apply.
                preferences.edit().remove(PREF_PIN).putBoolean(PREF_PIN_PROTECTION, false).apply()
            } else {
                Toast.makeText(requireContext(), R.string.cloud_pin_wrong, Toast.LENGTH_SHORT).show()
            }
            return
        }
        // The length is checked only when setting or changing a PIN: "123" is rejected with a
        // toast and nothing is saved, while "1234" passes.
        if (pin.length < MIN_PIN_LENGTH) {
            Toast.makeText(requireContext(), R.string.cloud_pin_too_short, Toast.LENGTH_SHORT).show()
            return
        }
        val editor = preferences.edit().putString(PREF_PIN, hash(pin))
        // Change mode only replaces the hash and leaves the protection flag as it was.
        if (mode == MODE_ENABLE) {
            editor.putBoolean(PREF_PIN_PROTECTION, true)
        }
        editor.apply()
    }

    companion object {
        const val MODE_DISABLE = 0
        const val MODE_CHANGE = 1
        const val MODE_ENABLE = 2
        private const val ARG_MODE = "mode"
        private const val MIN_PIN_LENGTH = 4
        private const val PREF_PIN = "pin"
        private const val PREF_PIN_PROTECTION = "enablepinprotection"

        @JvmStatic
        fun createInstance(mode: Int) = PinDialogFragment().apply {
            arguments = Bundle().apply { putInt(ARG_MODE, mode) }
        }

        internal fun hash(pin: String): String =
            MessageDigest.getInstance("SHA-256").digest(pin.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
