/*
 * Maps the CLASS property of a VEVENT to one of three classification values, and reads a missing
 * property as PUBLIC.
 */
package com.meltarix.davsync.syncframework.caldav.instances.entities;

import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.ClassificationData;
import com.meltarix.davsync.syncframework.model.Id;

/**
 * The class of a VEVENT (PUBLIC if it has none).
 */
public final class VEventClassificationData implements ClassificationData
{
    private final VEvent event;

    public VEventClassificationData(VEvent event)
    {
        this.event = event;
    }

    @Override
    public Classification classification()
    {
        if (event.getClassification() == null)
        {
            return Classification.PUBLIC;
        }
        if (event.getClassification().isPrivate())
        {
            return Classification.PRIVATE;
        }
        // Any value that is neither private nor confidential, including unknown class names, maps
        // to PUBLIC, so the result is never null.
        return event.getClassification().isConfidential() ? Classification.CONFIDENTIAL : Classification.PUBLIC;
    }

    @Override
    public Id<ClassificationData> id()
    {
        return ID;
    }
}
