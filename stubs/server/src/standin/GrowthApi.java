// Stand-in for the app's backend, growth albums, AI reports and web pages (issue #10).
package standin;

public final class GrowthApi {

    private GrowthApi() {
    }

    static void register(Router r) {
    }
}
