/*
 * Runs commands through RxCommandExecutor and checks which threads and callbacks they use. execute
 * takes either a command and a result consumer, or a command with completion and error consumers.
 * asyncObservable turns a command into an observable. Each test polls with waitFor, which idles
 * the main looper so that callbacks posted there can run.
 */
package com.meltarix.portal.android.lib.commands;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RxCommandExecutorTest {

    private final RxCommandExecutor executor = new RxCommandExecutor();

    @Test
    public void commandRunsOffTheMainThreadAndItsResultComesBackOnIt() {
        AtomicReference<Thread> commandThread = new AtomicReference<>();
        AtomicReference<Thread> resultThread = new AtomicReference<>();
        AtomicReference<Integer> result = new AtomicReference<>();

        executor.execute(() -> {
            commandThread.set(Thread.currentThread());
            // The command computes 6 * 7 = 42 on its own thread, and the result consumer later
            // receives that value unchanged.
            return 6 * 7;
        }, value -> {
            resultThread.set(Thread.currentThread());
            result.set(value);
        });
        waitFor(() -> result.get() != null);

        assertEquals(Integer.valueOf(42), result.get());
        // The command must not run on the main looper's thread and its consumer must, so work runs
        // off the UI thread and results come back on it.
        assertNotEquals(Looper.getMainLooper().getThread(), commandThread.get());
        assertEquals(Looper.getMainLooper().getThread(), resultThread.get());
    }

    @Test
    public void failureOfACommandReachesTheErrorConsumerOnly() {
        AtomicReference<Throwable> error = new AtomicReference<>();
        AtomicReference<Boolean> completed = new AtomicReference<>(false);

        executor.execute(() -> {
            throw new CommandException("no network");
        }, () -> completed.set(true), error::set);
        waitFor(() -> error.get() != null);

        assertTrue(error.get() instanceof CommandException);
        assertEquals("no network", error.get().getMessage());
        assertEquals(false, completed.get());
    }

    @Test
    public void asyncObservableDeliversTheErrorOfAValueCommand() {
        AtomicReference<Throwable> error = new AtomicReference<>();

        // The cast fixes the lambda's target type to Command<String>, because a body that only
        // throws gives the compiler no return type to infer.
        executor.asyncObservable((Command<String>) () -> {
            throw new CommandException("broken");
        }).subscribe(value -> { }, error::set);
        waitFor(() -> error.get() != null);

        assertEquals("broken", error.get().getMessage());
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // The loop gives up after 60 seconds, so a callback that never arrives fails the assertion
        // that follows instead of hanging the test.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling runs the callbacks queued on the main looper, and yielding gives the
            // executor's worker thread time between checks.
            shadowOf(getMainLooper()).idle();
            Thread.yield();
        }
    }
}
