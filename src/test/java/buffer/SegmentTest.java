/*
 * Tests segments and their pool through package-level fields. It covers split sharing one array,
 * compact merging a tail into its predecessor, writeTo appending or shifting the sink, argument
 * checks, and the pool's size cap. SegmentPool keeps pool and poolByteCount in static fields, so
 * every test starts from an emptied pool.
 */
package buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class SegmentTest {

    @Before
    public void emptyPool() {
        // recycle and compact write to the static pool. Without this reset, the byte counts
        // asserted below would depend on which tests ran earlier.
        SegmentPool.pool = null;
        SegmentPool.poolByteCount = 0;
    }

    /** A one-segment circular list holding the bytes 0..count-1. */
    private static Segment filled(int count) {
        Segment segment = new Segment();
        // A segment whose next and prev point to itself is a one-element circular list, which
        // push, split and compact then link into.
        segment.next = segment.prev = segment;
        for (int i = 0; i < count; i++) {
            segment.data[segment.limit++] = (byte) i;
        }
        return segment;
    }

    @Test
    public void splitPutsASharedPrefixAheadOfTheRest() {
        Segment rest = filled(100);
        // split(30) gives prefix bytes 0..29 of the same array and places it before rest, whose
        // pos moves to 30. rest is marked shared and prefix does not own the array.
        Segment prefix = rest.split(30);

        assertSame(rest.data, prefix.data);
        assertEquals(0, prefix.pos);
        assertEquals(30, prefix.limit);
        assertEquals(30, rest.pos);
        assertEquals(100, rest.limit);
        assertSame(rest, prefix.next);
        assertSame(prefix, rest.next);
        assertTrue(rest.shared);
        assertFalse(prefix.owner);
    }

    @Test
    public void compactMovesTheTailIntoItsPredecessorAndRecyclesIt() {
        Segment head = filled(10);
        Segment tail = head.push(new Segment());
        tail.data[tail.limit++] = 42;

        // Head's 10 bytes plus the tail's 1 fit in one segment, so the 42 lands at head.data[10].
        // The tail leaves the list and becomes the pool's head.
        tail.compact();

        assertEquals(11, head.limit);
        assertEquals(42, head.data[10]);
        assertSame(head, head.next);
        assertSame(tail, SegmentPool.pool);
    }

    @Test
    public void writeToAppendsOrShiftsTheSinkFirst() {
        Segment source = filled(100);
        Segment sink = filled(10);
        // The sink holds bytes from 1000 up to SIZE - 10, leaving 10 free bytes at the end.
        sink.limit = Segment.SIZE - 10;
        sink.pos = 1000;
        // 5 bytes fit after limit, so they are appended: limit becomes SIZE - 5 and pos stays at
        // 1000.
        source.writeTo(sink, 5);
        assertEquals(Segment.SIZE - 5, sink.limit);
        assertEquals(1000, sink.pos);

        // Only 5 bytes are left at the end, so 20 do not fit. The data is first shifted to pos 0,
        // making limit SIZE - 1005, and then the 20 bytes follow. The first of them is source byte
        // 5, and the source's pos ends at 5 + 20 = 25.
        source.writeTo(sink, 20);
        assertEquals(0, sink.pos);
        assertEquals(Segment.SIZE - 1000 - 5 + 20, sink.limit);
        assertEquals(5, sink.data[sink.limit - 20]);
        assertEquals(25, source.pos);
    }

    @Test
    public void badCountsAreRejected() {
        Segment segment = filled(10);
        // split needs a count from 1 up to the segment's 10 readable bytes.
        assertRejected(() -> segment.split(0));
        assertRejected(() -> segment.split(11));

        Segment full = filled(Segment.SIZE);
        // full has one free byte, and only by shifting out the byte before pos, so writing 2 is
        // rejected. After a Segment is built from full, even 1 byte is refused, both into full and
        // into the new segment.
        full.pos = 1;
        assertRejected(() -> segment.writeTo(full, 2));
        new Segment(full);
        assertRejected(() -> segment.writeTo(full, 1));
        assertRejected(() -> segment.writeTo(new Segment(full), 1));
        // Each rejection leaves the source untouched.
        assertEquals(0, segment.pos);
    }

    @Test
    public void poolRecyclesUpToItsLimitButNeverASharedSegment() {
        Segment shared = new Segment();
        // Building a segment from shared makes shared unrecyclable: the pool byte count stays at
        // 0.
        new Segment(shared);
        SegmentPool.recycle(shared);
        assertEquals(0, SegmentPool.poolByteCount);

        // The <= makes one recycle more than MAX_SIZE / SIZE. The extra segment is dropped, so the
        // count tops out at MAX_SIZE.
        for (int i = 0; i <= SegmentPool.MAX_SIZE / Segment.SIZE; i++) {
            SegmentPool.recycle(new Segment());
        }
        assertEquals(SegmentPool.MAX_SIZE, SegmentPool.poolByteCount);

        // take removes one pooled segment, subtracting SIZE from the count, and hands it back with
        // limit 0.
        Segment taken = SegmentPool.take();
        assertEquals(SegmentPool.MAX_SIZE - Segment.SIZE, SegmentPool.poolByteCount);
        assertEquals(0, taken.limit);
    }

    /**
     * Passes only when the call throws IllegalArgumentException. Any other exception propagates,
     * and a normal return fails with "accepted".
     */
    private static void assertRejected(Runnable call) {
        try {
            call.run();
        } catch (IllegalArgumentException expected) {
            return;
        }
        throw new AssertionError("accepted");
    }
}
