package ru.quasatec.tv.api;

/**
 * Output target that scripts reach as "zona"; public, because Rhino finds the methods of a
 * non-public implementation only through its public interfaces.
 */
public interface IZonaJsPrint {
    String getOut();

    /**
     * Scripts reach this as zona.print, through the myPrint prelude.
     */
    void print(Object o);
}
