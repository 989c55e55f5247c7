package app.subscriptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.exceptions.Exceptions;

/**
 * Subscription that can contain multiple other Subscriptions and will unsubscribe from all of them when {@link #unsubscribe} is called.
 */
public final class CompositeSubscription implements Subscription {

    /**
     * Guarded by this lock. It is created on the first add and nulled on unsubscribe, so null
     * means empty or already unsubscribed.
     */
    private Set<Subscription> subscriptions;

    /**
     * Volatile so the unlocked fast-path checks see the change. It only goes from false to true,
     * and only under the lock.
     */
    private volatile boolean unsubscribed;

    /** Construct a CompositeSubscription with no subscriptions. */
    public CompositeSubscription() {}

    /**
     * Unsubscribes every member even if some throw; the failures are rethrown together afterwards.
     * Null (nothing was ever added) is a no-op.
     */
    private static void unsubscribeAll(Collection<Subscription> subscriptions) {
        if (subscriptions == null)
            return;

        List<Throwable> es = null;

        for (Subscription s : subscriptions) {
            try {
                s.unsubscribe();
            } catch (Throwable e) {
                if (es == null) {
                    es = new ArrayList<Throwable>();
                }
                es.add(e);
            }
        }

        Exceptions.throwIfAny(es);
    }

    /**
     * Adds a new {@link Subscription} to this {@code CompositeSubscription} if the {@code CompositeSubscription} is not yet unsubscribed. If the {@link CompositeSubscription} <em>is</em> unsubscribed, {@code add} will indicate this by
     * explicitly unsubscribing the new {@link Subscription} as well.
     * 
     * @param s the {@link Subscription} to add
     */
    public void add(Subscription s) {
        // an already unsubscribed subscription is not stored
        if (s.isUnsubscribed()) {
            return;
        }
        if (!unsubscribed) {
            synchronized (this) {
                // Rechecked under the lock because unsubscribe may have run since the volatile
                // read; otherwise s would sit in a set that is never drained.
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        // A set, so adding the same subscription twice stores it once and it is
                        // unsubscribed once.
                        subscriptions = new HashSet<Subscription>(4);
                    }
                    subscriptions.add(s);
                    return;
                }
            }
        }
        // call after leaving the synchronized block so we're not holding a lock while executing this
        s.unsubscribe();
    }

    /**
     * Removes a {@link Subscription} from this {@code CompositeSubscription}, and unsubscribes the {@link Subscription}. If the {@link CompositeSubscription} is unsubscribed, {@code remove} will do nothing.
     * 
     * @param s the {@link Subscription} to remove
     */
    public void remove(Subscription s) {
        boolean unsubscribe = false;
        if (!unsubscribed) {
            synchronized (this) {
                if (unsubscribed || subscriptions == null) {
                    return;
                }
                // Only a member that was actually removed gets unsubscribed; an unknown
                // subscription is left untouched.
                unsubscribe = subscriptions.remove(s);
            }
            // if we removed successfully we then need to call unsubscribe on it (outside of the lock)
            if (unsubscribe) {
                s.unsubscribe();
            }
        }
    }

    /**
     * Returns {@code true} if this {@code CompositeSubscription} has been unsubscribed.
     * 
     * @return {@code true} if this {@code CompositeSubscription} has been unsubscribed
     */
    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    /**
     * Unsubscribes any subscriptions that are currently part of this {@code CompositeSubscription} and remove them from the {@code CompositeSubscription} so as to prevent leaks. After a {@code CompositeSubscription} is unsubscribed, any
     * {@link Subscription}s added to it are also immediately unsubscribed.
     */
    @Override
    public void unsubscribe() {
        if (!unsubscribed) {
            Set<Subscription> unsubscribe = null;
            synchronized (this) {
                if (unsubscribed) {
                    return;
                }
                // The flag is set and the set detached under one lock, so a concurrent add either
                // lands in the detached set or sees the flag and unsubscribes its argument itself.
                unsubscribed = true;
                unsubscribe = subscriptions;
                subscriptions = null;
            }
            // we will only get here once
            unsubscribeAll(unsubscribe);
        }
    }
}
