/*
 * Wraps Command and CompletableCommand in RxJava sources and subscribes to them. Every execute
 * overload goes through asyncObservable, which runs doCommand on the io scheduler and delivers
 * success or error on the Android main thread. Overloads without an error consumer fall back to
 * LogErrorAction, tagged with the command's class. The returned Disposable lets the caller stop
 * the callbacks, for example when a screen goes away.
 */
package com.meltarix.portal.android.lib.commands;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Runs commands on the io scheduler and hands results and errors back on the main thread.
 */
public class RxCommandExecutor {

    /**
     * Runs the command; an error is only logged.
     */
    public Disposable execute(CompletableCommand command) {
        // Functions.EMPTY_ACTION ignores completion, so only a failure leaves a trace, and only in
        // the log.
        return execute(command, Functions.EMPTY_ACTION, new LogErrorAction(command));
    }

    public Disposable execute(CompletableCommand command, Action onComplete) {
        return execute(command, onComplete, new LogErrorAction(command));
    }

    public Disposable execute(CompletableCommand command, Action onComplete, Consumer<? super Throwable> onError) {
        return asyncObservable(command).subscribe(onComplete, onError);
    }

    public <T> Disposable execute(Command<T> command, Consumer<? super T> onSuccess) {
        return execute(command, onSuccess, new LogErrorAction(command));
    }

    public <T> Disposable execute(Command<T> command, Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return asyncObservable(command).subscribe(onSuccess, onError);
    }

    /**
     * The command runs on the io scheduler once subscribed; its result comes on the main thread.
     */
    public <T> Observable<T> asyncObservable(Command<T> command) {
        // The command runs only on subscription, and runs again for each further subscription.
        // RxJava 2 does not allow null items, so a command that returns null ends in an error
        // instead of a value.
        return create(command).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Completable asyncObservable(CompletableCommand command) {
        return Completable.fromAction(command::doCommand)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A cold observable of the command's result without any scheduler: the caller picks them.
     */
    public <T> Observable<T> create(Command<T> command) {
        return Observable.fromCallable(command::doCommand);
    }

    /**
     * Error consumer that logs the error, tagged with the class of the caller.
     */
    public static class LogErrorAction implements Consumer<Throwable> {

        private final String tag;

        public LogErrorAction(Object caller) {
            // Passing the command as caller makes its class name the log tag; a null caller falls
            // back to a fixed tag.
            tag = caller == null ? "RxCommandExecutor" : caller.getClass().getName();
        }

        @Override
        public void accept(Throwable throwable) {
            Timber.tag(tag).e(throwable, "Command failed");
        }
    }
}
