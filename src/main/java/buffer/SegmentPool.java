package buffer;

final class SegmentPool {
    /**
     * The maximum number of bytes to pool.
     */
    static final long MAX_SIZE = 64 * 1024; // 64 KiB.

    /**
     * Singly-linked list of segments.
     */
    static Segment pool;

    /**
     * Total bytes in this pool.
     */
    static long poolByteCount;

    private SegmentPool() {
    }

    /**
     * Pops the list head under the lock; a pooled segment has pos and limit at 0.
     */
    static Segment take() {
        synchronized (SegmentPool.class) {
            if (pool != null) {
                Segment result = pool;
                pool = result.next;
                result.next = null;
                poolByteCount -= Segment.SIZE;
                return result;
            }
        }

        // Allocation happens outside the lock so other threads are not blocked.
        return new Segment(); // Pool is empty. Don't zero-fill while holding a lock.
    }

    static void recycle(Segment segment) {
        // Only segments unlinked from every list may be pooled.
        if (segment.next != null || segment.prev != null) throw new IllegalArgumentException();
        // Other readers may still use the array.
        if (segment.shared) return; // This segment cannot be recycled.
        synchronized (SegmentPool.class) {
            // Caps the pool at 64 KiB / 2048 = 32 segments.
            if (poolByteCount + Segment.SIZE > MAX_SIZE) return; // Pool is full.
            poolByteCount += Segment.SIZE;
            segment.next = pool;
            segment.pos = segment.limit = 0;
            pool = segment;
        }
    }
}
