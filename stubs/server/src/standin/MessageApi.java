// Stand-in for the app's backend, main screen and messages (issue #4): message counts, message lists, unread state.
package standin;

public final class MessageApi {

    private MessageApi() {
    }

    static void register(Router r) {
    }
}
