package stubs;

/** Routes of the stand-in (see StandIn). */
final class MediaRoutes {
    private MediaRoutes() {
    }

    static void register(StandIn standIn) {
    }
}
