package unnamed;

public class nolog {
    public static boolean isEnabled() { return false; }

    public static void a() { }

    public static void log() { }
}
