package stubs;

/** Routes of the stand-in (see StandIn). */
final class ApiRoutes {
    private ApiRoutes() {
    }

    static void register(StandIn standIn) {
    }
}
