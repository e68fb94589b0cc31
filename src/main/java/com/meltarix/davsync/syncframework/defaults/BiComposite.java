/*
 * Runs a sequence of two-argument procedures in iteration order with the same arguments.
 */
package com.meltarix.davsync.syncframework.defaults;

import org.dmfs.jems.procedure.BiProcedure;

/**
 * A {@link BiProcedure} running the given ones in order.
 */
public final class BiComposite<A, B> implements BiProcedure<A, B>
{
    private final Iterable<? extends BiProcedure<? super A, ? super B>> procedures;

    public BiComposite(Iterable<? extends BiProcedure<? super A, ? super B>> procedures)
    {
        this.procedures = procedures;
    }

    @Override
    public void process(A a, B b)
    {
        // An exception from one procedure stops the rest. An empty iterable does nothing.
        for (BiProcedure<? super A, ? super B> procedure : procedures)
        {
            procedure.process(a, b);
        }
    }
}
