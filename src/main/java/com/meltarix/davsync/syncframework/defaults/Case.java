package com.meltarix.davsync.syncframework.defaults;

import org.dmfs.jems.function.Function;
import org.dmfs.jems.predicate.Predicate;
import org.dmfs.jems.predicate.elementary.Equals;

/**
 * A {@link Case} of a {@link Switch}. It provides a data {@link Predicate} and a {@link Function} that gets evaluated if it matches an argument.
 */
public final class Case<Argument, Result> implements Switch.Case<Argument, Result>
{
    private final Predicate<? super Argument> predicate;
    private final Function<? super Argument, ? extends Result> function;

    /**
     * Create a {@link Case} that test whether the args equal the given arg and return a result.
     *
     * @param arg
     *         The arg to compare to.
     * @param result
     *         The resulting value.
     */
    public Case(Argument arg, Result result)
    {
        // Matches only arguments equal to arg; the result is fixed and the argument is ignored.
        this(new Equals<>(arg), ignored -> result);
    }

    /**
     * Create a {@link Case} that test whether the args are predicated by the given {@link Predicate} and return a result.
     */
    public Case(Predicate<? super Argument> predicate, Result result)
    {
        this(predicate, ignored -> result);
    }

    /**
     * Create a {@link Case} that test whether the args are predicated by the given {@link Predicate} and evaluates the result on demand.
     */
    public Case(Predicate<? super Argument> predicate, Function<? super Argument, ? extends Result> function)
    {
        this.predicate = predicate;
        this.function = function;
    }

    /**
     * Doesn't check the predicate itself; a Switch calls this only after satisfiedBy returned
     * true.
     */
    @Override
    public Result value(Argument arg)
    {
        // The function is evaluated on every call, so an expensive result is computed again each
        // time.
        return function.value(arg);
    }

    @Override
    public boolean satisfiedBy(Argument arg)
    {
        return predicate.satisfiedBy(arg);
    }
}
