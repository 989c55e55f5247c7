package stubs;

/** Routes of the stand-in (see StandIn). */
final class StreamRoutes {
    private StreamRoutes() {
    }

    static void register(StandIn standIn) {
    }
}
