/*
 * Loads the movie catalogue one page at a time for an attached FragmentHost. loadNextPage requests
 * the page after currentPage on an IO thread, and results arrive on the Android main thread. The
 * loading flag blocks overlapping requests, and totalPages, read from each response, ends paging
 * through hasNext. After each page arrives, a separate thread connects to a fixed HTTPS endpoint
 * and checks its server certificates. Errors and detaching both give the page number back.
 */
package mobi.renneria.ui.presenter;

import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;

import mobi.renneria.model.ItemsPage;
import mobi.renneria.model.Movie;
import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.ui.view.FragmentHost;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import unnamed.nolog;

public class MoviePagedLoader implements PagedLoader<Movie> {
    private final ZonaApi api;
    /**
     * True from loadNextPage until a result, an error or detach.
     */
    private boolean loading;
    private Subscription subscription;
    private FragmentHost<Movie> view;

    /**
     * The last page requested. It is 0 before the first request, so the first call asks for page
     * 1.
     */
    private int currentPage;
    /**
     * Stays 0 until a response arrives, which hasNext treats as unknown.
     */
    private int totalPages;

    public MoviePagedLoader(ZonaApi api) {
        this.api = api;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void detach() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // A cancelled page is given back, so the next call asks for it again.
        if (loading) {
            loading = false;
            currentPage--;
        }
        view = null;
    }

    @Override
    public void loadNextPage() {
        // A call made while a page is in flight is dropped, not queued.
        if (loading) {
            return;
        }

        loading = true;
        if (view != null) {
            view.showLoading();
        }

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // Pre-increment: with currentPage 2 this requests page 3 and stores 3 before the result is
        // known.
        int page = ++currentPage;
        subscription = api
                .getMovies(page)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(itemsPage -> onPageLoaded(itemsPage)
                        , e -> onLoadError(e));
    }

    @Override
    public boolean hasNext() {
        // True before any response. With totalPages 5, it turns false once currentPage reaches 5.
        return totalPages == 0 || (currentPage < totalPages);
    }

    @Override
    public void attach(FragmentHost<Movie> view) {
        this.view = view;
    }

    private void onPageLoaded(ItemsPage<Movie> itemsPage) {
        // The probe runs on its own thread, so this main-thread callback does not wait on the
        // connection.
        checkCertificate("https://api.catalog.example/api/v1/movies");

        loading = false;
        // Read again from every page, so the latest reported total decides hasNext.
        totalPages = itemsPage.getPagination().getTotalPages();

        if (view != null) {
            view.showItems(itemsPage.getItems());
        }
    }

    // Connects to the endpoint on a background thread and checks the validity of its server certificates.
    private void checkCertificate(String endpoint) {
        Runnable r = new Runnable() {

            public void run() {
                try {
                    URL endpointUrl = new URL(endpoint);
                    HttpsURLConnection conn;

                    conn = (HttpsURLConnection) endpointUrl.openConnection();
                    conn.connect();

                    for (Certificate cert: conn.getServerCertificates()) {
                        String message = "Certificate is: " + cert;
                        nolog.a();

                        if(cert instanceof X509Certificate) {
                            try {
                                ((X509Certificate)cert).checkValidity();
                                nolog.a();
                            } catch(CertificateExpiredException cee) {
                                nolog.a();
                            }
                        }
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    // Only logged: a failed probe must not end the app, and no caller could catch it here.
                    nolog.a();
                }
            }
        };

        // A new thread starts on every call, which means one for each loaded page.
        new Thread(r).start();
    }

    private void onLoadError(Throwable error) {
        // The stack trace is printed before the state is restored.
        error.printStackTrace();

        // Clears the flag and takes back the page counter, so the next call asks for the failed
        // page again.
        loading = false;
        currentPage--;
        if (view != null) {
            view.showError(error.toString());
        }
        nolog.a();
    }
}
