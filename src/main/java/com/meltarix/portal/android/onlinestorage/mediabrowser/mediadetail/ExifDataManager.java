/*
 * Gathers the metadata of one stored media resource into a map keyed by tag, then turns the raw
 * string values into display text and numbers. init first loads the exif rows queried by resource
 * id, then the resource info row (creation time, size, name), so those three keys are written last
 * and replace any exif row with the same tag. Every getter reads through getExifValue and returns
 * null, or 0 for the int and long getters, when a tag is absent or cannot be parsed; parse
 * failures are only logged at debug level. The getters see only data loaded before them, so init
 * must run first, and init does not clear the map, so tags from an earlier resource stay unless
 * the new one overwrites them.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail;

import android.content.Context;
import android.database.Cursor;

import androidx.core.util.Pair;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class ExifDataManager {
    /**
     * Used with matches(), so the whole value must be one rational of two digit groups, e.g.
     * "50/1"; "50", "50.0" or "50/1 mm" do not match.
     */
    private static final Pattern LENS_PATTERN = Pattern.compile("(\\d+)/(\\d+)");

    /**
     * Keys into metaDataMap; the coded ones are compared with MediaMetaData.getExifTag() of the
     * exif rows, while NAME, SIZE and CREATED_TIME are the keys loadNormalMetaData writes.
     */
    static final String TAG_FILE_NAME = "NAME";
    static final String TAG_MODEL = "110";
    static final String TAG_PRODUCER = "10F";
    static final String TAG_SHUTTER_TIME = "9201";
    static final String TAG_EXPOSURE_TIME = "829A";
    static final String TAG_F_NUMBER = "829D";
    static final String TAG_APERTURE = "9202";
    static final String TAG_ISO_NUMBER = "8827";
    static final String TAG_FILE_CREATED = "CREATED_TIME";
    static final String TAG_FILE_SIZE = "SIZE";
    static final String TAG_LENS_LENGTH = "920A";

    private final Context context;
    private final AccountId accountId;
    /**
     * One entry per tag; a later put for the same tag replaces the earlier value.
     */
    Map<String, MediaMetaData> metaDataMap = new HashMap<>();

    public ExifDataManager(Context context, OnlineStorageAccountManager accountManager) {
        this.context = context;
        // The account is read once here, so a manager keeps querying the account that was selected
        // when it was built.
        this.accountId = accountManager.getSelectedAccountId();
    }

    void init(String resourceId) {
        loadExifData(resourceId);
        loadNormalMetaData(resourceId);
    }

    void loadNormalMetaData(String resourceId) {
        BetterCursor betterCursor = null;
        Cursor resourceInfo = null;
        try {
            // Only the first row of the result is read; a null cursor or an empty result leaves
            // the three file keys unset.
            resourceInfo = ResourceHelper.queryResourceInfo(context.getContentResolver(), resourceId, accountId);
            if (resourceInfo != null && resourceInfo.moveToFirst()) {
                betterCursor = new BetterCursor(resourceInfo);
                metaDataMap.put(TAG_FILE_CREATED,
                        new MediaMetaData(
                                resourceId,
                                TAG_FILE_CREATED,
                                betterCursor.getString("creationMillis")
                        ));
                metaDataMap.put(TAG_FILE_SIZE,
                        new MediaMetaData(
                                resourceId,
                                TAG_FILE_SIZE,
                                betterCursor.getString("size")
                        ));

                metaDataMap.put(TAG_FILE_NAME,
                        new MediaMetaData(
                                resourceId,
                                TAG_FILE_NAME,
                                betterCursor.getString("name")
                        ));
            }
        } finally {
            // Both cursors are closed in finally, so they are released even when reading a column
            // throws.
            Io.closeQuietly(resourceInfo);
            Io.closeQuietly(betterCursor);
        }
    }

    void loadExifData(String resourceId) {
        Cursor metaDataCursor = null;
        try {
            String[] selectionArgs = new String[1];
            selectionArgs[0] = resourceId;
            String selection = "resource_id = ? ";
            metaDataCursor = context.getContentResolver().query(
                    Contract.getResourceExifUpsertUri(accountId), null, selection, selectionArgs, null
            );
            // The null check in the loop condition covers a query that returns no cursor; each row
            // becomes one map entry, and when tags repeat the last row wins.
            while (metaDataCursor != null && metaDataCursor.moveToNext()) {
                MediaMetaData metaData = new MediaMetaData(metaDataCursor);
                metaDataMap.put(metaData.getExifTag(), metaData);
            }
        } finally {
            Io.closeQuietly(metaDataCursor);
        }
    }

    /**
     * Example: producer "canon" becomes "Canon"; model "Canon EOS 80D" contains it ignoring case,
     * so only the model is shown; producer "Nikon" with model "D750" gives "Nikon D750". Never
     * returns null, even when both tags are missing.
     */
    public String getModel() {
        String producer = getExifValueCapitalizedFirstChar(TAG_PRODUCER);
        String model = getExifValue(TAG_MODEL);
        StringBuilder builder = new StringBuilder();
        if (firstContainsSecondString(model, producer)) {
            builder.append(model);
        } else {
            if (producer != null) {
                builder.append(producer).append(" ");
            }
            if (model != null) {
                builder.append(model);
            }
        }

        // trim removes the trailing space left when only the producer is present.
        return builder.toString().trim();
    }

    /**
     * Case-insensitive substring test; a null on either side counts as not contained, so the
     * caller joins the parts.
     */
    private boolean firstContainsSecondString(String first, String second) {
        if (first == null || second == null) {
            return false;
        }
        String lowerCaseModel = first.toLowerCase();
        String lowerCaseProducer = second.toLowerCase();

        return lowerCaseModel.contains(lowerCaseProducer);
    }

    public String getExposureTime() {
        //Use shutter time as FallBack option.
        String exposureTime = getExifValue(TAG_EXPOSURE_TIME);
        // StringUtils.isEmpty is used, so the shutter tag is tried when the exposure value is
        // missing or empty.
        if (StringUtils.isEmpty(exposureTime)) {
            exposureTime = getExifValue(TAG_SHUTTER_TIME);
        }
        return exposureTime;
    }

    //Try to convert the APERTURE value to FNumber. If that is not possible, use F_NUMBER as fallback.
    public String getFNumber() {
        // Aperture wins whenever present and convertible; if its conversion fails, F_NUMBER is
        // tried instead.
        Float fNumber = null;

        String aperture = getExifValue(TAG_APERTURE);
        if (!StringUtils.isEmpty(aperture)) {
            fNumber = convertApertureToFNumber(aperture);
        }
        if (fNumber == null) {
            String fNumberString = getExifValue(TAG_F_NUMBER);
            if (!StringUtils.isEmpty(fNumberString)) {
                fNumber = parseFNumber(fNumberString);
            }
        }

        // The default locale picks the decimal separator, e.g. "f/2.8" or "f/2,8".
        return fNumber != null
                ? String.format(Locale.getDefault(), "f/%.1f", fNumber)
                : null;
    }

    /**
     * Example: "28/10" gives 2.8 and "4" gives 4.0; with more than one slash only the part before
     * the first slash is parsed.
     */
    private Float parseFNumber(String fNumberString) {
        String[] fSplit = fNumberString.split("/");
        try {
            if (fSplit.length == 2) {
                return Float.parseFloat(fSplit[0]) / Float.parseFloat(fSplit[1]);
            }
            return Float.parseFloat(fSplit[0]);
        } catch (NumberFormatException ex) {
            Timber.d(ex, "Couldn't parse number %s", fNumberString);
        }
        return null;
    }

    private Float convertApertureToFNumber(String apertureString) {
        try {
            // Only whole numbers parse; a value like "4/1" throws, returns null, and makes
            // getFNumber fall back to the f-number tag. Example: 4 gives 2^2 = 4.0 ("f/4.0"), 5
            // gives 2^2.5 ≈ 5.66 ("f/5.7").
            int aperture = Integer.parseInt(apertureString);
            return (float) Math.pow(2, aperture / 2.0);
        } catch (NumberFormatException e) {
            Timber.d(e, "couldNotParseFloat");
        }
        return null;
    }

    public String getISOValue() {
        String iso = getExifValue(TAG_ISO_NUMBER);
        if (!StringUtils.isEmpty(iso)) {
            try {
                // Parsing normalises the text, so "0100" is shown as "ISO100", without a space.
                int parsedInt = Integer.parseInt(iso);
                return "ISO" + parsedInt;
            } catch (NumberFormatException exception) {
                Timber.d(exception, "ISO value is not a int");
            }
        }
        return null;
    }

    public int getDocumentedHeight() {
        // Uppercased with Locale.ROOT so the key is "HEIGHT" whatever the device locale.
        String documentedHeight = getExifValue("height".toUpperCase(Locale.ROOT));
        int documentedHeightInt = 0;

        if (documentedHeight != null) {
            try {
                documentedHeightInt = Integer.parseInt(documentedHeight);
            } catch (NumberFormatException exception) {
                Timber.d(exception, "cannot convert the documented height to int");
            }
        }
        return documentedHeightInt;
    }

    public int getDocumentedWidth() {
        String documentedWidth = getExifValue("width".toUpperCase(Locale.ROOT));
        int documentedWidthInt = 0;

        if (documentedWidth != null) {
            try {
                documentedWidthInt = Integer.parseInt(documentedWidth);
            } catch (NumberFormatException exception) {
                Timber.d(exception, "cannot convert the documented width to int");
            }
        }
        return documentedWidthInt;
    }

    public String getCalculatedPixelSize() {
        double resourceHeight = getDocumentedHeight();
        double resourceWidth = getDocumentedWidth();
        String calculatedPixelSize = null;

        if (resourceWidth != 0d && resourceHeight != 0d) {
            // The sizes are doubles, so the product cannot overflow int. Example: 4000 x 3000
            // gives 12000000, shown as "12.0MP"; 300 x 300 gives 90000, below the threshold, so
            // null.
            long pixelOfFile = (long) (resourceHeight * resourceWidth);
            Timber.d("pixelOfFile: %s", pixelOfFile);

            calculatedPixelSize = formatPixelSize(pixelOfFile);
        }
        return calculatedPixelSize;
    }

    public long getCreatedTimeMilli() {
        // Returns 0 when the creation time is missing or not a whole number.
        String creationMilli = getExifValue(TAG_FILE_CREATED);
        long creationMilliLong = 0;
        if (creationMilli != null) {
            try {
                creationMilliLong = Long.parseLong(creationMilli);
            } catch (NumberFormatException e) {
                Timber.d(e, "cannot convert the creation time to long");
            }
        }

        return creationMilliLong;
    }

    public String getFileSize() {
        String fileSize = getExifValue(TAG_FILE_SIZE);
        String returnedFileSize = null;
        if (fileSize != null) {
            try {
                long fileSizeLong = Long.parseLong(fileSize);
                //Negative file sizes are shown as zero
                returnedFileSize = FileSizeFormatter.formatSize(Math.max(fileSizeLong, 0));
            } catch (NumberFormatException e) {
                Timber.d(e, "cannot convert the creation time to long");
            }
        }

        return returnedFileSize;
    }

    public String getFileName() {
        return getExifValue(TAG_FILE_NAME);
    }

    /**
     * Example: "50/1" gives "50.00mm" and "35/2" gives "17.50mm"; a missing tag or one that does
     * not match the pattern gives null.
     */
    public String getLensLength() {
        String rawLensLength = getExifValue(TAG_LENS_LENGTH);
        if (rawLensLength == null) {
            return null;
        }

        Matcher matcher = LENS_PATTERN.matcher(rawLensLength);
        if (matcher.matches()) {
            int numerator = Integer.parseInt(matcher.group(1));
            int denominator = Integer.parseInt(matcher.group(2));
            float value = (float) numerator / denominator;

            return String.format(Locale.getDefault(), "%.2fmm", value);
        }
        return null;
    }

    /**
     * Data is written in x.yMP from 100000 pixels on, below that no value is returned
     */
    private String formatPixelSize(long pixelCount) {
        //Min amount of pixels to show the MP
        if (pixelCount >= 100000) {
            // Example: 1500000 pixels gives "1.5MP"; exactly 100000 gives "0.1MP".
            return String.format(Locale.getDefault(), "%.1fMP", pixelCount / 1000000d);
        }

        return null;
    }

    Double getDocumentedLatitude() {
        // Key "LATITUDE"; Double.valueOf accepts plain decimal text, and anything else leaves the
        // result null.
        String documentedLatitude = getExifValue("latitude".toUpperCase(Locale.ROOT));
        Double documentedLatitudeDouble = null;

        if (documentedLatitude != null) {
            try {
                documentedLatitudeDouble = Double.valueOf(documentedLatitude);
            } catch (NumberFormatException exception) {
                Timber.d(exception, "cannot convert the documented latitude to double");
            }
        }

        return documentedLatitudeDouble;
    }

    Double getDocumentedLongitude() {
        String documentedLongitude = getExifValue("longitude".toUpperCase(Locale.ROOT));
        Double documentedLongitudeDouble = null;

        if (documentedLongitude != null) {
            try {
                documentedLongitudeDouble = Double.valueOf(documentedLongitude);
            } catch (NumberFormatException exception) {
                Timber.d(exception, "cannot convert the documented longitude to double");
            }
        }

        return documentedLongitudeDouble;
    }

    public Pair<Double, Double> getDocumentedLatLng() {

        Double latitude = getDocumentedLatitude();
        Double longitude = getDocumentedLongitude();
        // A position is returned only when both coordinates parsed; one alone gives null.
        return latitude != null && longitude != null ? new Pair<>(latitude, longitude) : null;
    }

    private String getExifValue(String tag) {
        // containsKey separates a missing tag (null) from a tag stored with a null entry, where
        // requireNonNull throws NullPointerException.
        return metaDataMap.containsKey(tag)
                ? Objects.requireNonNull(metaDataMap.get(tag)).getExifValue()
                : null;
    }

    private String getExifValueCapitalizedFirstChar(String tag) {
        String value = getExifValue(tag);
        // Only values longer than one character change, e.g. "canon" to "Canon"; a single letter
        // such as "c" is returned as is.
        if (value != null && value.length() > 1) {
            value = value.substring(0, 1).toUpperCase(Locale.getDefault()) + value.substring(1);
        }
        return value;
    }

}
