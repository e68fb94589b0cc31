/*
 * Holds one snapshot of the user's shares list screen: the rows, the load state, an error and the
 * answer of the stop-sharing dialog. A new state starts in DB_LOADING with nothing else set. Every
 * later change goes through Builder, which copies all four parts of an existing state, replaces
 * the ones that are set and builds a fresh object, so a state never changes once it is handed out.
 * Any part may be null, so readers must check each one.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.LoadingState;
import com.meltarix.portal.android.onlinestorage.utils.Unique;

import java.util.List;

/**
 * One state of the user's shares list: the rows, the load state, the last error (wrapped so each error counts
 * once) and the answer of the stop-sharing confirmation.
 */
public class InternalSharesState {
    @Nullable
    private final List<InternalShareListItem> shares;
    @Nullable
    private final LoadingState state;
    @Nullable
    private final Unique<Throwable> exception;
    @Nullable
    private final ConfirmationDialogFragment.ConfirmationDialogEvent deleteShareConformationEvent;

    /**
     * Starting state: no rows yet, loading from the database, no error and no dialog answer.
     */
    public InternalSharesState() {
        this(null, LoadingState.DB_LOADING, null, null);
    }

    public InternalSharesState(@Nullable List<InternalShareListItem> shares, @Nullable LoadingState state,
            @Nullable Unique<Throwable> exception,
            @Nullable ConfirmationDialogFragment.ConfirmationDialogEvent deleteShareConformationEvent) {
        // Keeps the caller's list itself rather than a copy, so that list must not be changed
        // after it is handed in.
        this.shares = shares;
        this.state = state;
        this.exception = exception;
        this.deleteShareConformationEvent = deleteShareConformationEvent;
    }

    @Nullable
    public List<InternalShareListItem> getShares() {
        return shares;
    }

    @Nullable
    public LoadingState getState() {
        return state;
    }

    @Nullable
    public Unique<Throwable> getException() {
        return exception;
    }

    @Nullable
    public ConfirmationDialogFragment.ConfirmationDialogEvent getDeleteShareConformationEvent() {
        return deleteShareConformationEvent;
    }

    @Override
    public String toString() {
        // Prints only the row count and the load state. A null list prints as null, and the error
        // and the dialog answer are left out.
        return "InternalSharesState{shares=" + (shares == null ? null : shares.size()) + ", state=" + state + "}";
    }

    /** Copies a state and changes some of its parts. */
    public static class Builder {
        private List<InternalShareListItem> shares;
        private LoadingState state;
        private Unique<Throwable> exception;
        private ConfirmationDialogFragment.ConfirmationDialogEvent deleteShareConformationEvent;

        /**
         * Starts from every part of the given state, so parts that are not set later stay as they
         * were. For example, setState(x) then build() gives the same rows, error and dialog answer
         * with state x.
         */
        public Builder(InternalSharesState from) {
            shares = from.shares;
            state = from.state;
            exception = from.exception;
            deleteShareConformationEvent = from.deleteShareConformationEvent;
        }

        public Builder setShares(List<InternalShareListItem> shares) {
            this.shares = shares;
            return this;
        }

        public Builder setState(LoadingState state) {
            this.state = state;
            return this;
        }

        public Builder setException(Unique<Throwable> exception) {
            this.exception = exception;
            return this;
        }

        public Builder setDeleteShareConfirmationEvent(ConfirmationDialogFragment.ConfirmationDialogEvent event) {
            this.deleteShareConformationEvent = event;
            return this;
        }

        public InternalSharesState build() {
            return new InternalSharesState(shares, state, exception, deleteShareConformationEvent);
        }
    }
}
