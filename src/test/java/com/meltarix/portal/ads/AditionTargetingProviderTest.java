/*
 * Builds the ad targeting map for two profiles and checks each key in the form it is sent. One
 * profile is opted in with gender, age and postal code and asks for encoded values; the other sets
 * only section and hashed id and does not. Both maps come from the same provider, which is built
 * on the real device and application helpers.
 */
package com.meltarix.portal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.manager.Gender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The rules of the ad targeting: the hashed account id goes out only for a user who did not opt out, the
 * age only when known; the profile values take their sent form; slot values are percent-encoded on request.
 */
@RunWith(RobolectricTestRunner.class)
public class AditionTargetingProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AditionTargetingProvider provider = new AditionTargetingProvider(
            new DeviceTargetingHelper(context, new ConnectivityManagerWrapper(context)), new ApplicationHelper());

    @Test
    public void hashedIdOnlyWithoutOptOut() {
        // The second argument true asks for encoded slot values: "Posteingang Ä" is lowercased,
        // the space becomes "+" and Ä becomes its UTF-8 bytes in lowercase hex, giving
        // "posteingang+%c3%84".
        Map<String, String> profiled = provider.provideAditionTargetingMap(new AdTargeting().setSection("Posteingang Ä")
                .setOptOut(0).setHashedAccountId("h4sh").setGender(Gender.FEMALE).setAge(42)
                .setPostalCode("de", "76135"), true);
        assertEquals("posteingang+%c3%84", profiled.get("section"));
        // FEMALE is sent as "w", the age as its decimal string, and the postal code as the
        // uppercased country code joined by a dash: "de", "76135" gives "DE-76135".
        assertEquals("w", profiled.get("pg"));
        assertEquals("42", profiled.get("pa"));
        assertEquals("DE-76135", profiled.get("pp"));
        // The hashed id goes out under both hid and external_uid, and uids is "1" to match.
        assertEquals("h4sh", profiled.get("hid"));
        assertEquals("h4sh", profiled.get("external_uid"));
        assertEquals("1", profiled.get("uids"));
        assertEquals("61806", profiled.get("app-version"));

        // setOptOut is never called here, yet the map reports optout "1", so a profile with no
        // opt-out value counts as opted out. With false, the section is lowercased but not
        // encoded.
        Map<String, String> optedOut = provider.provideAditionTargetingMap(new AdTargeting().setSection("Posteingang Ä")
                .setHashedAccountId("h4sh"), false);
        assertEquals("posteingang ä", optedOut.get("section"));
        assertEquals("1", optedOut.get("optout"));
        assertEquals("0", optedOut.get("uids"));
        // hid and pa are left out, while pp and pg are still present as empty strings.
        assertFalse(optedOut.containsKey("hid") || optedOut.containsKey("pa"));
        assertEquals("", optedOut.get("pp"));
        assertEquals("", optedOut.get("pg"));
    }
}
