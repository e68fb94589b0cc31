/*
 * Identifies an entity by its type plus an ordered sequence of key objects. Equality requires
 * equal types and pairwise-equal objects of the same count, hashCode folds the same inputs, and
 * hashId feeds the type and each object's string form to Sha1Id.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import org.dmfs.iterables.SingletonIterable;
import org.dmfs.iterables.composite.Zipped;
import org.dmfs.jems.iterable.composite.Joined;
import org.dmfs.jems.iterable.decorators.Mapped;
import org.dmfs.jems.iterable.elementary.Seq;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.single.elementary.Reduced;

/**
 * Default implementation of {@link Id} for simple types.
 */
public final class ObjectId<T> implements Id<T>
{

    /**
     * Sentinel appended to both sequences in equals; both sides use this instance's object.
     */
    private final Object testObject = new Object();
    private final Type<T> type;
    private final Iterable<Object> objects;


    public ObjectId(Type<T> type, Iterable<Object> objects)
    {
        this.type = type;
        this.objects = objects;
    }


    public ObjectId(Type<T> type, Object... objects)
    {
        // The argument order becomes part of the identity.
        this(type, new Seq<>(objects));
    }


    @Override
    public Type<T> type()
    {
        return type;
    }


    @Override
    public HashId hashId()
    {
        // Only string forms are hashed, so objects that print alike give the same HashId.
        return new Sha1Id("objectId", type, new Mapped<>(Object::toString, objects));
    }


    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof ObjectId))
        {
            return false;
        }
        ObjectId other = (ObjectId) o;

        // both sequences end with the same sentinel, so sequences of different length never match
        return other.type.equals(type) && !new First<>(new Zipped<>(new Joined<>(other.objects, new SingletonIterable<>(testObject)),
                new Joined<>(objects, new SingletonIterable<>(testObject)), (a, b) -> a.equals(b)),
                (org.dmfs.jems.predicate.Predicate<Boolean>) Boolean.FALSE::equals).isPresent();
    }

    @Override
    public int hashCode()
    {
        // Order-sensitive fold, e.g. type hash h and objects [a, b] give (h*31 + a.hashCode())*31
        // + b.hashCode().
        return new Reduced<>(type.hashCode(), (current, element) -> current * 31 + element.hashCode(), objects).value();
    }
}
