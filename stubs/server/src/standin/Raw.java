// Stand-in for the app's backend: a reply written as it is, without the {code, msg, data} envelope.
package standin;

import java.nio.charset.StandardCharsets;

public class Raw {

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Raw(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Raw json(String text) {
        return new Raw(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
