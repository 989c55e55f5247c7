package app.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;

/**
 * Subscription that represents a single subscription that when replaced (via {@link #add}) unsubscribes from the previously assigned Subscription.
 */
public final class MultiAssignmentSubscription implements Subscription {

    /**
     * Starts with a fresh placeholder so State.subscription is never null and the first add can
     * unsubscribe it without a check.
     */
    final AtomicReference<State> state = 
            new AtomicReference<State>(new State(false, Subscriptions.newSubscription()));

    /**
     * Sets/replaces the subscription, unsubscribing the old one.
     * <p>
     * If the MultiAssignmentSubscription is unsubscribed the given {@code newSubscription} will be unsubscribed via {@code newSubscription.unsubscribe()}.
     * 
     * @param newSubscription the new subscription
     */
    public void add(Subscription newSubscription) {
        if (newSubscription == null) {
            throw new IllegalArgumentException("Subscription can not be null");
        }
        AtomicReference<State> localState = this.state;
        // Compare-and-set loop; retries when another thread changed the state between get and
        // compareAndSet.
        for (;;) {
            State oldState = localState.get();
            // The unsubscribed state never changes again, so a late subscription is released at
            // once instead of stored.
            if (oldState.unsubscribed) {
                newSubscription.unsubscribe();
                return;
            } else {
                State newState = oldState.withSubscription(newSubscription);
                if (localState.compareAndSet(oldState, newState)) {
                    // The replaced subscription is unsubscribed only after the swap succeeded, so
                    // exactly one caller releases it.
                    oldState.subscription.unsubscribe();
                    return;
                }
            }
        }
    }

    /**
     * Checks if this MultiAssignmentSubscription is unsubscribed.
     * 
     * @return {@code true} if this MultiAssignmentSubscription is unsubscribed, {@code false} otherwise
     */
    @Override
    public boolean isUnsubscribed() {
        return state.get().unsubscribed;
    }

    /**
     * Unsubscribes any contained subscription.
     * <p>
     * If there is a current underlying subscription it will be unsubscribed.
     */
    @Override
    public void unsubscribe() {
        AtomicReference<State> localState = this.state;
        for (;;) {
            State oldState = localState.get();
            if (oldState.unsubscribed) {
                return;
            } else {
                // Keeps the current subscription in the new state; only the thread whose swap wins
                // unsubscribes it.
                State newState = oldState.asUnsubscribed();
                if (localState.compareAndSet(oldState, newState)) {
                    oldState.subscription.unsubscribe();
                    return;
                }
            }
        }
    }

    /**
     * Immutable pair; each change builds a new instance so compareAndSet swaps the flag and
     * subscription together.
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
