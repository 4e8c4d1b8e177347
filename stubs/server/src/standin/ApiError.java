// Stand-in for the app's backend: a business failure, answered as HTTP 200 with {"code":code,"msg":msg}.
package standin;

public class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
