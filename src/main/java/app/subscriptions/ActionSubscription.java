package app.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import app.Subscription;
import app.functions.Action;

/**
 * Subscription that invokes {@link Action} when unsubscribed.
 * 
 * @see Subscriptions#newSubscription()
 */
public final class ActionSubscription implements Subscription {

    static final Action EMPTY_ACTION = new Action() {
        @Override
        public void call() {
        }
    };

    final AtomicReference<Action> actionRef;

    public ActionSubscription() {
        actionRef = new AtomicReference<Action>();
    }

    private ActionSubscription(Action action) {
        actionRef = new AtomicReference<Action>(action);
    }

    public static ActionSubscription create() {
        return new ActionSubscription();
    }

    public static ActionSubscription createWithAction(Action action) {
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
        Action action = actionRef.get();
        if (action != EMPTY_ACTION) {
            action = actionRef.getAndSet(EMPTY_ACTION);
            if (action != null && action != EMPTY_ACTION) {
                action.call();
            }
        }
    }
}
