// Stand-in for the app's backend, the "me" tab, profile, children, feedback, about and account (issue #7).
package standin;

public final class PersonApi {

    private PersonApi() {
    }

    static void register(Router r) {
    }
}
