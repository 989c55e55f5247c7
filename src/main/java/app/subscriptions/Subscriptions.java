/*
 * Static factories for Subscription instances. Action-backed ones are built through
 * ActionSubscription, and empty() returns one shared instance that always reports itself
 * unsubscribed and ignores unsubscribe.
 */
package app.subscriptions;

import rx.Subscription;
import rx.functions.Action0;

public final class Subscriptions {

    public static Subscription fromAction(Action0 action) {
        return ActionSubscription.createWithAction(action);
    }

    public static Subscription newSubscription() {
        return ActionSubscription.create();
    }


    /**
     * This instance has no state, so one object is shared by every empty() call.
     */
    private static final Subscription EMPTY = new EmptySubscription();

    
    public static Subscription empty() {
        return EMPTY;
    }


    static final class EmptySubscription implements Subscription {
        @Override
        public boolean isUnsubscribed() {
            return true;
        }

        @Override
        public void unsubscribe() {
        }
    }
}
