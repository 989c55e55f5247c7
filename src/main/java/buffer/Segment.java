package buffer;

/**
 * Fixed-size span of bytes; readable data is [pos, limit). A segment sits in at most one linked
 * list at a time.
 */
final class Segment {
    /**
     * The size of all segments in bytes.
     */
    static final int SIZE = 2048;


    /**
     * The next segment in a linked or circularly-linked list.
     */
    Segment next;

    /**
     * The previous segment in a circularly-linked list.
     */
    Segment prev;

    /**
     * The data.
     */
    final byte[] data;

    /**
     * The index of the first byte of data to read.
     */
    int pos;

    /**
     * The index of the first byte of data to write.
     */
    int limit;

    /**
     * True if other segments or byte strings use the same byte array.
     */
    boolean shared;

    /**
     * True if this segment owns the byte array and can append to it, extending
     * {@code limit}.
     */
    boolean owner;

    /**
     * A fresh segment owns its array and is not shared, so it may be appended to, shifted and
     * recycled.
     */
    Segment() {
        this.data = new byte[Segment.SIZE];
        this.owner = true;
        this.shared = false;
    }

    /**
     * Marks the source shared so it is never shifted or recycled while this copy still reads its
     * array.
     */
    Segment(Segment shared) {
        this(shared.data, shared.pos, shared.limit);
        shared.shared = true;
    }

    /**
     * Wraps an existing array read-only: not owner, so nothing is ever appended to it.
     */
    Segment(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.owner = false;
        this.shared = true;
    }

    /**
     * Call this when the tail and its predecessor may both be less than half
     * full. This will copy data so that segments can be recycled.
     */
    public void compact() {
        // A lone segment has no predecessor to compact into.
        if (prev == this) throw new IllegalStateException();
        if (!prev.owner) return; // Cannot compact: prev isn't writable.

        int byteCount = limit - pos;
        // Usable space is the free tail, plus the consumed prefix if prev may be shifted. Example:
        // prev.pos 1000, limit 1500 gives 548 free, or 1548 when unshared.
        if (byteCount > SIZE - prev.limit + (prev.shared ? 0 : prev.pos)) return; // Cannot compact: not enough writable space in prev.
        writeTo(prev, byteCount);

        pop();
        SegmentPool.recycle(this);
    }

    /**
     * Removes this segment of a circularly-linked list and returns its
     * successor. Returns null if the list is now empty.
     */
    public Segment pop() {
        // Read before unlinking; next == this means this was the only element.
        Segment result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
        return result;
    }

    /**
     * Appends {@code segment} after this segment in the circularly-linked list.
     * Returns the pushed segment.
     */
    public Segment push(Segment segment) {
        segment.prev = this;
        // Must read next before it is overwritten below.
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }

    /**
     * Splits this head of a circularly-linked list into two segments. The
     * first segment contains the data in {@code [pos..pos+byteCount)}. The
     * second segment contains the data in {@code [pos+byteCount..limit)}. This
     * can be useful when moving partial segments from one buffer to another.
     *
     * <p>Returns the new head of the circularly-linked list.
     */
    public Segment split(int byteCount) {
        // byteCount must be 1 to the readable byte count, so both parts stay non-empty.
        if (byteCount <= 0 || byteCount > limit - pos) throw new IllegalArgumentException();

        Segment prefix;

        // The prefix always shares this segment's byte array.
        prefix = new Segment(this);

        // Example: pos 0, limit 100, split(30): prefix reads [0,30), this keeps [30,100).
        prefix.limit = prefix.pos + byteCount;
        pos += byteCount;
        // Inserting after prev puts the prefix ahead of this, making it the new head.
        prev.push(prefix);
        return prefix;
    }

    /**
     * Moves {@code byteCount} bytes from this segment to {@code sink}.
     */
    public void writeTo(Segment sink, int byteCount) {
        if (!sink.owner) throw new IllegalArgumentException();
        if (sink.limit + byteCount > SIZE) {
            // We can't fit byteCount bytes at the sink's current position. Shift sink first.
            if (sink.shared) throw new IllegalArgumentException();
            // Even after shifting, the data plus byteCount would exceed SIZE.
            if (sink.limit + byteCount - sink.pos > SIZE) throw new IllegalArgumentException();
            // Moves unread bytes to index 0 so the whole tail becomes writable.
            System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
            sink.limit -= sink.pos;
            sink.pos = 0;
        }

        System.arraycopy(this.data, this.pos, sink.data, sink.limit, byteCount);
        sink.limit += byteCount;
        this.pos += byteCount;
    }
}
