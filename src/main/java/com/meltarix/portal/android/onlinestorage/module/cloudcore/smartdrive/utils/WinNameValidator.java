/*
 * Sorts a proposed name into valid, invalid characters or too long, checking the pattern before
 * the length.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import java.util.regex.Pattern;

/**
 * Checks a resource name against the rules of Windows file names, which the server applies.
 */
public final class WinNameValidator {

    public static final int MAX_NAME_LENGTH = 255;

    /**
     * Rejects reserved or control characters, a leading blank, a trailing blank or dot, and
     * reserved device names with or without an extension, ignoring case; "nul.txt" and "report."
     * both fail.
     */
    private static final Pattern INVALID = Pattern.compile("[\\\\/:*?\"<>|\\x00-\\x1F]|^\\s|[\\s.]$|^(CON|PRN|AUX|NUL|COM[1-9]|LPT[1-9])(\\..*)?$",
            Pattern.CASE_INSENSITIVE);

    public enum FileNameValidation {
        VALID,
        INVALID_CHARACTERS,
        TOO_LONG
    }

    private WinNameValidator() {
    }

    public static FileNameValidation getFileNameValidation(String name) {
        // Null and empty count as invalid characters, and a 300-character name with a colon
        // reports INVALID_CHARACTERS, not TOO_LONG.
        if (name == null || name.isEmpty() || INVALID.matcher(name).find()) {
            return FileNameValidation.INVALID_CHARACTERS;
        }
        return name.length() > MAX_NAME_LENGTH ? FileNameValidation.TOO_LONG : FileNameValidation.VALID;
    }
}
