/*
 * Writes a classification value to the CLASS property of a VEVENT and replaces any class it had.
 */
package com.meltarix.davsync.syncframework.caldav.instances.procedures;

import biweekly.ICalendar;
import biweekly.component.VEvent;
import biweekly.property.Classification;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.ClassificationData;
import org.dmfs.jems.procedure.BiProcedure;

/**
 * Writes the class to the VEVENT.
 */
public final class PutClassificationData implements BiProcedure<ICalendar, VEvent>
{
    private final ClassificationData data;

    public PutClassificationData(ClassificationData data)
    {
        this.data = data;
    }

    @Override
    public void process(ICalendar calendar, VEvent event)
    {
        // PRIVATE and CONFIDENTIAL map to their iCalendar values, and every other value becomes
        // PUBLIC. The property is therefore always set and never removed, even though
        // VEventClassificationData reads a missing class as PUBLIC.
        event.setClassification(data.classification() == ClassificationData.Classification.PRIVATE ? Classification.private_()
                : data.classification() == ClassificationData.Classification.CONFIDENTIAL ? Classification.confidential() : Classification.public_());
    }
}
