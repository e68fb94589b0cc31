package com.meltarix.portal.ui.smartinbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The rules the smart inbox settings rest on: the account settings offer the smart inbox entry from
 * permission version 1.1.0 (101000) on, the four permissions map onto the settings rows, and the
 * permission list survives being passed between the settings screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartInboxPermissionRulesTest {

    @Test
    public void versionNamesCompareAsNumbers() {
        assertEquals(101000, PermissionVersionStringConverter.computeVersionNameInt("1.1.0"));
        assertTrue(PermissionVersionStringConverter.computeVersionNameInt("1.0.2") < 101000);
        assertTrue(PermissionVersionStringConverter.computeVersionNameInt("1.10") > 101000);
        assertEquals(0, PermissionVersionStringConverter.computeVersionNameInt("x"));
    }

    @Test
    public void permissionsMapOntoTheSettingsRows() {
        List<PermissionData> permissions = Arrays.asList(
                new PermissionData(PermissionStatus.VALID, PermissionType.SI_SMART_INBOX, "1.1.0"),
                new PermissionData(PermissionStatus.INVALID, PermissionType.SI_TRACK_AND_TRACE));

        SmartInboxSettingsData data = SmartInboxSettingsData.fromPermissionsList(permissions);

        assertTrue(data.isSmartInboxFeatureEnabled());
        assertEquals(PermissionStatus.INVALID, data.getPackageTracking());
        assertEquals(PermissionStatus.UNKNOWN, data.getSmartAds());
        assertEquals("1.1.0", SmartInboxSettingsData.getSmartInboxPermissionVersion(permissions));
        assertFalse(SmartInboxSettingsData.fromPermissionsList(Collections.emptyList()).isSmartInboxFeatureEnabled());
    }

    @Test
    public void serverNamesAndStatesAreReadBack() {
        assertEquals(PermissionType.SI_INTEREST_BASED_ADS,
                PermissionType.fromJsonRepresentation(PermissionType.SI_INTEREST_BASED_ADS.toJsonRepresentation()));
        assertEquals(PermissionStatus.VALID, PermissionStatus.fromString("valid"));
        assertEquals(PermissionStatus.UNKNOWN, PermissionStatus.fromString(null));
        assertEquals(PermissionStatus.INVALID, PermissionStatus.fromInt(PermissionStatus.INVALID.getValue()));
    }

    @Test
    public void permissionSurvivesAParcel() {
        PermissionData permission = new PermissionData(PermissionStatus.VALID, PermissionType.SI_MANUAL, "1.0.0");
        Parcel parcel = Parcel.obtain();
        permission.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        assertEquals(permission, PermissionData.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
