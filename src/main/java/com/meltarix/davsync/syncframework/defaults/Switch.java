package com.meltarix.davsync.syncframework.defaults;

import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.function.Function;
import org.dmfs.jems.iterable.elementary.Seq;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.predicate.Predicate;
import org.dmfs.jems.single.combined.Backed;

/**
 * A {@link Function} that returns the value of the first {@link Case} satisfied by the argument. Throws an {@link IllegalArgumentException} if no case matches.
 */
public final class Switch<Argument, Result> implements Function<Argument, Result>
{
    /**
     * Each case both decides whether it applies and produces the result.
     */
    public interface Case<Argument, Result> extends Predicate<Argument>, Function<Argument, Result>
    {

    }


    private final Iterable<? extends Case<? super Argument, ? extends Result>> cases;


    @SafeVarargs
    public Switch(Case<? super Argument, ? extends Result>... cases)
    {
        this(new Seq<>(cases));
    }


    public Switch(Iterable<? extends Case<? super Argument, ? extends Result>> cases)
    {
        this.cases = cases;
    }


    /**
     * Cases are tried in order and only the first matching one is evaluated, so put more specific
     * cases before general ones.
     */
    @Override
    public Result value(Argument arg)
    {
        return new Backed<>(new First<>(new Sieved<>(casE -> casE.satisfiedBy(arg), cases)), () ->
        {
            // Thrown only when no case is satisfied, so a Default case at the end prevents it.
            throw new IllegalArgumentException(String.format("No case matched %s", arg));
        }).value().value(arg);
    }
}
