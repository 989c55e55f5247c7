package app.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

/**
 * Subscription holding a single replaceable Subscription; replacing it (via {@link #add}) does not unsubscribe the old one.
 */
public final class SerialSubscription implements Subscription {

    /**
     * Starts with a fresh placeholder so unsubscribe always has a non-null subscription to call.
     */
    final AtomicReference<State> state
            = new AtomicReference<State>(new State(false, Subscriptions.newSubscription()));

    /**
     * Sets the underlying subscription.
     * <p>
     * If this serial Subscription is already unsubscribed, the parameter {@code newSubscription} will be unsubscribed as well.
     * 
     * @param newSubscription the Subscription to set
     * @throws IllegalArgumentException if {@code newSubscription} is {@code null}
     */
    public void add(Subscription newSubscription) {
        if (newSubscription == null) {
            throw new IllegalArgumentException("Subscription can not be null");
        }
        AtomicReference<State> localState = this.state;
        for (;;) {
            State oldState = localState.get();
            // The flag never reverts once set, so a late subscription is unsubscribed right away
            // instead of stored.
            if (oldState.unsubscribed) {
                newSubscription.unsubscribe();
                return;
            } else {
                State newState = oldState.withSubscription(newSubscription);
                // Unlike MultiAssignmentSubscription.add, the replaced subscription is dropped
                // without being unsubscribed; releasing it is left to the caller.
                if (localState.compareAndSet(oldState, newState)) {
                    return;
                }
            }
        }
    }

    /**
     * Indicates whether this {@code Subscription} has been unsubscribed.
     * 
     * @return {@code true} if this {@code Subscription} has been unsubscribed, {@code false} otherwise
     */
    @Override
    public boolean isUnsubscribed() {
        return state.get().unsubscribed;
    }

    /**
     * Unsubscribes from the current underlying subscription.
     */
    @Override
    public void unsubscribe() {
        AtomicReference<State> localState = this.state;
        for (;;) {
            State oldState = localState.get();
            if (oldState.unsubscribed) {
                return;
            } else {
                State newState = oldState.asUnsubscribed();
                // Only the thread whose compareAndSet sets the flag unsubscribes the current
                // subscription, so it runs once under concurrent calls.
                if (localState.compareAndSet(oldState, newState)) {
                    oldState.subscription.unsubscribe();
                    return;
                }
            }
        }
    }

    /**
     * Immutable pair swapped as a whole, keeping the flag and subscription consistent.
     */
    private static final class State {
        final boolean unsubscribed;
        final Subscription subscription;

        State(boolean unsubscribed, Subscription subscription) {
            this.unsubscribed = unsubscribed;
            this.subscription = subscription;
        }

        State withSubscription(Subscription s) {
            return new State(unsubscribed, s);
        }

        State asUnsubscribed() {
            return new State(true, subscription);
        }
    }
}
