package stubs;

/** Routes of the stand-in (see StandIn). */
final class TvRoutes {
    private TvRoutes() {
    }

    static void register(StandIn standIn) {
    }
}
