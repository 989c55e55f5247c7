package unnamed;

public class nolog {
    public static boolean isEnabled() { return false; }
}
