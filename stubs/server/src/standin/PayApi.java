// Stand-in for the app's backend, memberships and payments (issue #9): products, relatives, orders (WeChat and Alipay), records.
package standin;

public final class PayApi {

    private PayApi() {
    }

    static void register(Router r) {
    }
}
