/*
 * Both tests use one SafeObjectMapper. The first writes a Permissions object and reads it back,
 * relying on the model's equals. The second reads hand-written JSON in which fields are missing
 * and one field is unknown.
 */
package com.meltarix.portal.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltarix.portal.android.lib.json.SafeObjectMapper;
import com.meltarix.portal.permissions.api.model.Permission;
import com.meltarix.portal.permissions.api.model.Permissions;

import org.junit.Test;

import java.util.Collections;

/** The permission service's body as the app's JSON mapper writes and reads it. */
public class PermissionsJsonTest {

    private final SafeObjectMapper mapper = new SafeObjectMapper();

    @Test
    public void permissionsRoundTrip() throws Exception {
        Permissions sent = new Permissions(Collections.singletonList(
                new Permission("SI_SMART_INBOX", "VALID", "1.1.0", "2026-01-02T03:04:05Z")));

        Permissions read = mapper.readValue(mapper.writeValueAsString(sent), Permissions.class);

        // Equality of the whole object shows that every field survived the round trip, including
        // the timestamp string.
        assertEquals(sent, read);
    }

    @Test
    public void missingFieldsAndUnknownOnesAreTolerated() throws Exception {
        Permissions read = mapper.readValue("{\"content\":[{\"permissionType\":\"SI_MANUAL\",\"extra\":1}]}",
                Permissions.class);

        assertEquals("SI_MANUAL", read.getContent().get(0).getPermissionType());
        assertNull(read.getContent().get(0).getStatus());
        // An empty JSON object still yields an empty content list rather than null, so callers can
        // iterate over it without a check.
        assertTrue(mapper.readValue("{}", Permissions.class).getContent().isEmpty());
    }
}
