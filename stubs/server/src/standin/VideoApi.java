// Stand-in for the app's backend, videos, live cameras, favourites and cards (issue #6).
package standin;

public final class VideoApi {

    private VideoApi() {
    }

    static void register(Router r) {
    }
}
