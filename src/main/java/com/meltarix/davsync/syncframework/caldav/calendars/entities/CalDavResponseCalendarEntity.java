/*
 * Reads the name, color and write access of one collection from a single WebDAV response. Each
 * getter checks the property's status before it uses the value, so a property the server reported
 * with any status other than OK counts as missing.
 */
package com.meltarix.davsync.syncframework.caldav.calendars.entities;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarEntity;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Absent;
import org.dmfs.jems.optional.elementary.Present;
import org.dmfs.xmlobjects.QualifiedName;

import java.util.Set;

/**
 * The properties of a calendar collection as the server reports them: display name (the path if missing), color and
 * whether the user may write.
 */
public final class CalDavResponseCalendarEntity implements CalendarEntity
{
    private final Response response;

    public CalDavResponseCalendarEntity(Response response)
    {
        this.response = response;
    }

    @Override
    public String name()
    {
        // The value is read only when the property's status is OK; otherwise the name counts as
        // missing.
        String name = HttpStatus.OK.equals(response.propertyStatus(DavProperties.DISPLAY_NAME)) ? response.propertyValue(DavProperties.DISPLAY_NAME) : null;
        // A null or empty name falls back to the path of the response href, so a collection at
        // /calendars/u/work/ without a display name is named by that path.
        return name == null || name.isEmpty() ? response.href().getPath() : name;
    }

    @Override
    public Optional<Integer> color()
    {
        return HttpStatus.OK.equals(response.propertyStatus(DavProperties.CALENDAR_COLOR)) && response.propertyValue(DavProperties.CALENDAR_COLOR) != null
                ? new Present<>(response.propertyValue(DavProperties.CALENDAR_COLOR)) : Absent.absent();
    }

    @Override
    public boolean writable()
    {
        // Without an OK privilege set, the calendar is taken to be writable.
        if (!HttpStatus.OK.equals(response.propertyStatus(DavProperties.CURRENT_USER_PRIVILEGE_SET)))
        {
            return true;
        }
        Set<QualifiedName> privileges = response.propertyValue(DavProperties.CURRENT_USER_PRIVILEGE_SET);
        // A null set also counts as writable; otherwise DAV:write or DAV:all must be among the
        // privileges.
        return privileges == null || privileges.contains(QualifiedName.get("DAV:", "write")) || privileges.contains(QualifiedName.get("DAV:", "all"));
    }

    @Override
    public Id<CalendarEntity> id()
    {
        return ID;
    }
}
