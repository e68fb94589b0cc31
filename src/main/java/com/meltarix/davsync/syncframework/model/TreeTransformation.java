/*
 * An iterator of tree operations; its nested DelegatingTreeTransformation flattens any mix of
 * iterators, nested to any depth, into one depth-first sequence of operations.
 */
package com.meltarix.davsync.syncframework.model;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.dmfs.iterators.AbstractBaseIterator;

/**
 * The operations that transform a directory, in the order they are to be applied.
 */
public interface TreeTransformation<T> extends Iterator<TreeOperation<T>>
{
    /**
     * A {@link TreeTransformation} giving the operations of the given iterators one after the other. Elements that are
     * transformations themselves (iterators of operations) are expanded in place.
     */
    final class DelegatingTreeTransformation<T> extends AbstractBaseIterator<TreeOperation<T>> implements TreeTransformation<T>
    {
        /**
         * Iterators still being read; the top is the innermost one being walked now.
         */
        private final Deque<Iterator<?>> stack = new ArrayDeque<>();
        /**
         * The operation found by hasNext and handed out by next; null means nothing is buffered.
         */
        private Object next;

        public DelegatingTreeTransformation(Iterator<?>... delegates)
        {
            // Pushed last to first, so the first delegate sits on top and is read first.
            for (int i = delegates.length - 1; i >= 0; i--)
            {
                stack.push(delegates[i]);
            }
        }

        @Override
        public boolean hasNext()
        {
            // Example: delegates [op1, iterator(op2, op3), op4] yield op1, op2, op3, op4; an
            // exhausted iterator is popped and its parent resumes. A null element leaves next
            // null, so the loop moves on past it.
            while (next == null && !stack.isEmpty())
            {
                Iterator<?> top = stack.peek();
                if (!top.hasNext())
                {
                    stack.pop();
                    continue;
                }
                Object element = top.next();
                if (element instanceof Iterator)
                {
                    stack.push((Iterator<?>) element);
                }
                else
                {
                    next = element;
                }
            }
            return next != null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public TreeOperation<T> next()
        {
            if (!hasNext())
            {
                throw new NoSuchElementException("No more operations");
            }
            TreeOperation<T> result = (TreeOperation<T>) next;
            next = null;
            return result;
        }
    }
}
