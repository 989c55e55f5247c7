/*
 * Pairs attach, which binds a view of type T, with detach, which releases it.
 */
package mobi.renneria.ui.presenter;

public interface Presenter<T> {
    void attach(T view);
    void detach();
}
