package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.HashSet;

import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.single.combined.Backed;
import org.dmfs.jems.single.elementary.Collected;
import org.dmfs.rfc5545.DateTime;
import org.dmfs.rfc5545.Duration;
import org.dmfs.rfc5545.recur.RecurrenceRule;

/**
 * The instant data of an instance.
 * <p>
 * The instant data consists of
 * <ul>
 *     <li>dtStart: the {@link DateTime} when the first instance of this recurring event starts.</li>
 *     <li>duration: the duration of the instance, e.g. {@code 2h}.</li>
 *     <li>rRule: An optional recurrence rule</li>
 *     <li>rDates: Explicitly included dates</li>
 *     <li>exDates: Excluded dates</li>
 * </ul>
 * Recurrence rules are compared by their string representation, rDates and exDates regardless of their order.
 */
public interface InstantData extends Entity<InstantData>
{

    Type<InstantData> TYPE = new Type<InstantData>()
    {

        @Override
        public Id<InstantData> idOf(InstantData e)
        {
            // Every instance has at most one instant data entity, so all share the same id.
            return ID;
        }

        @Override
        public boolean valuesEqual(InstantData left, InstantData right)
        {
            // Ex-dates and r-dates are compared as sets, so order and duplicates never matter, and
            // an absent rule compares as the empty string; the rule's string form is what counts,
            // so two rules with the same meaning but different string forms are unequal.
            return left.dtStart().equals(right.dtStart())
                    && left.duration().equals(right.duration())
                    && new Collected<>(HashSet::new, left.exDates()).value().equals(new Collected<>(HashSet::new, right.exDates()).value())
                    && new Collected<>(HashSet::new, left.rDates()).value().equals(new Collected<>(HashSet::new, right.rDates()).value())
                    && new Backed<>(new Mapped<>(x -> x.toString(), left.rRule()), "").value().equals(new Backed<>(new Mapped<>(x -> x.toString(), right.rRule()), "").value());
        }
    };
    /**
     * This refers back to TYPE, which must already be assigned when this field is initialized.
     */
    Id<InstantData> ID = new TypeId<>(TYPE) ;


    /**
     * Start of the first instance.
     */
    DateTime dtStart();
    Duration duration();

    Iterable<DateTime> exDates() ;
    Iterable<DateTime> rDates();
    /**
     * Absent for events that don't recur.
     */
    Optional<RecurrenceRule> rRule();
}
