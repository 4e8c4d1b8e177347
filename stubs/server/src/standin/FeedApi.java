// Stand-in for the app's backend, home tab (issue #5): the feed by day, categories, date filter, highlight locks and unlocking, banners, pictures.
package standin;

public final class FeedApi {

    private FeedApi() {
    }

    static void register(Router r) {
    }
}
