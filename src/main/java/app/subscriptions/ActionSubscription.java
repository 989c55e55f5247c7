package app.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import rx.functions.Action0;

/**
 * Subscription that invokes {@link Action0} when unsubscribed.
 * 
 * @see Subscriptions#newSubscription()
 */
public final class ActionSubscription implements Subscription {

    /**
     * Sentinel stored once unsubscribed; isUnsubscribed compares by identity against it, so it
     * must never be used as a real action.
     */
    static final Action0 EMPTY_ACTION = new Action0() {
        @Override
        public void call() {
        }
    };

    final AtomicReference<Action0> actionRef;

    /**
     * Starts with a null action, so unsubscribe only changes state and calls nothing.
     */
    public ActionSubscription() {
        actionRef = new AtomicReference<Action0>();
    }

    private ActionSubscription(Action0 action) {
        actionRef = new AtomicReference<Action0>(action);
    }

    public static ActionSubscription create() {
        return new ActionSubscription();
    }

    public static ActionSubscription createWithAction(Action0 action) {
        return new ActionSubscription(action);
    }

    /**
     * Returns {@code true} if this subscription has been unsubscribed.
     * Once unsubscribed, this subscription will always remain in an
     * unsubscribed state.
     */
    @Override
    public boolean isUnsubscribed() {
        return actionRef.get() == EMPTY_ACTION;
    }

    /**
     * Marks this subscription as unsubscribed and runs its action, if any,
     * at most once.
     */
    @Override
    public final void unsubscribe() {
        // The plain read skips the atomic write when already unsubscribed. getAndSet hands the
        // action to exactly one caller, so it runs at most once even under races.
        Action0 action = actionRef.get();
        if (action != EMPTY_ACTION) {
            action = actionRef.getAndSet(EMPTY_ACTION);
            if (action != null && action != EMPTY_ACTION) {
                action.call();
            }
        }
    }
}
