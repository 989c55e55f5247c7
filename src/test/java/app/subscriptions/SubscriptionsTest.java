/*
 * Checks the lifecycle rules of the package's subscription containers through their public calls:
 * what add, remove and unsubscribe do to children, how errors from several children are collected,
 * which container unsubscribes the subscription it replaces, and that an action-backed
 * subscription runs its action once. Each test builds its own subscriptions, so no state carries
 * between tests.
 */
package app.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import rx.Subscription;
import rx.exceptions.CompositeException;

public class SubscriptionsTest {

    @Test
    public void compositeUnsubscribesAddedAfterUnsubscribeAndRemovedChildren() {
        CompositeSubscription composite = new CompositeSubscription();
        Subscription kept = Subscriptions.newSubscription();
        Subscription removed = Subscriptions.newSubscription();
        composite.add(kept);
        composite.add(removed);

        // remove both detaches and unsubscribes the child, while its sibling stays live.
        composite.remove(removed);
        assertTrue(removed.isUnsubscribed());
        assertFalse(kept.isUnsubscribed());

        composite.unsubscribe();
        assertTrue(kept.isUnsubscribed());
        // Once the composite is unsubscribed, adding to it unsubscribes the newcomer at once
        // instead of holding it.
        Subscription late = Subscriptions.newSubscription();
        composite.add(late);
        assertTrue(late.isUnsubscribed());
    }

    @Test
    public void compositeReportsErrorsOfSeveralChildrenTogether() {
        CompositeSubscription composite = new CompositeSubscription();
        Subscription quiet = Subscriptions.newSubscription();
        composite.add(Subscriptions.fromAction(() -> { throw new IllegalStateException("one"); }));
        composite.add(Subscriptions.fromAction(() -> { throw new IllegalArgumentException("two"); }));
        composite.add(quiet);
        // Both failing actions run, and their two exceptions come back together in one
        // CompositeException. The first failure does not stop the rest, since the quiet child
        // added after them is still unsubscribed.
        try {
            composite.unsubscribe();
            fail();
        } catch (CompositeException e) {
            assertEquals(2, e.getExceptions().size());
        }
        assertTrue(quiet.isUnsubscribed());
    }

    @Test
    public void serialKeepsTheOldSubscriptionOnAdd() {
        SerialSubscription serial = new SerialSubscription();
        Subscription old = Subscriptions.newSubscription();
        Subscription current = Subscriptions.newSubscription();
        // Adding current leaves old live and out of the container's reach: unsubscribing the
        // serial later reaches only current.
        serial.add(old);
        serial.add(current);
        assertFalse(old.isUnsubscribed());

        serial.unsubscribe();
        assertTrue(current.isUnsubscribed());
        assertFalse(old.isUnsubscribed());
        Subscription late = Subscriptions.newSubscription();
        serial.add(late);
        assertTrue(late.isUnsubscribed());
    }

    @Test
    public void multiAssignmentUnsubscribesTheOldSubscriptionOnAdd() {
        MultiAssignmentSubscription multi = new MultiAssignmentSubscription();
        Subscription old = Subscriptions.newSubscription();
        Subscription current = Subscriptions.newSubscription();
        // The opposite rule from SerialSubscription: adding current unsubscribes old right away.
        multi.add(old);
        multi.add(current);
        assertTrue(old.isUnsubscribed());
        assertFalse(current.isUnsubscribed());

        multi.unsubscribe();
        assertTrue(current.isUnsubscribed());
        Subscription late = Subscriptions.newSubscription();
        // As with the other containers, an add after unsubscribe is unsubscribed on arrival.
        multi.add(late);
        assertTrue(late.isUnsubscribed());
    }

    @Test
    public void actionRunsOnce() {
        AtomicInteger runs = new AtomicInteger();
        Subscription subscription = Subscriptions.fromAction(runs::incrementAndGet);
        assertFalse(subscription.isUnsubscribed());
        subscription.unsubscribe();
        // The second unsubscribe does nothing more: the counter stays at 1.
        subscription.unsubscribe();
        assertEquals(1, runs.get());
        assertTrue(subscription.isUnsubscribed());
    }
}
