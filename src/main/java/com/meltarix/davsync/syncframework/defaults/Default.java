package com.meltarix.davsync.syncframework.defaults;

import org.dmfs.jems.function.Function;

/**
 * A {@link Default} case for {@link Switch}, that executes a {@link Function} without any restrictions. It makes the whole thing basically a switch with a
 * default case.
 */
public final class Default<Argument, Result> implements Switch.Case<Argument, Result>
{

    private final Function<? super Argument, ? extends Result> function;


    /**
     * Create a {@link Default} case that always yields the given result.
     *
     * @param result
     *         The {@link Function}'s result.
     */
    public Default(Result result)
    {
        // The argument is ignored, so every call yields the same result.
        this(x -> result);
    }


    /**
     * Create a {@link Default} case that always evaluates the given {@link Function}s result on demand.
     *
     * @param function
     *         A {@link Function}, returning a result if evaluated.
     */
    public Default(Function<? super Argument, ? extends Result> function)
    {
        this.function = function;
    }


    @Override
    public Result value(Argument arg)
    {
        return function.value(arg);
    }


    /**
     * Matches anything, so it only makes sense as the last case of a Switch; any case after it is
     * never reached.
     */
    @Override
    public boolean satisfiedBy(Argument arg)
    {
        return true;
    }
}
