// Stand-in for the app's backend: routes by method and path. A path segment written {name} matches
// any one segment and is handed to the handler as a path parameter. A route may be tied to one host
// (only where two hosts give the same path different meanings); those win over host-free routes.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Router {

    public interface Handler {
        /** Returns the envelope's data (JsonElement, bean, null) or a Raw reply; throws ApiError for a business failure. */
        Object handle(Call call) throws Exception;
    }

    private static class Route {
        final String method;
        final String host;
        final String[] segments;
        final Handler handler;

        Route(String method, String host, String path, Handler handler) {
            this.method = method;
            this.host = host;
            this.segments = split(path);
            this.handler = handler;
        }

        Map<String, String> match(String method, String host, String[] path) {
            if (!this.method.equals(method) || (this.host != null && !this.host.equalsIgnoreCase(host))
                    || segments.length != path.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    params.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public void get(String path, Handler handler) {
        add("GET", null, path, handler);
    }

    public void post(String path, Handler handler) {
        add("POST", null, path, handler);
    }

    public void put(String path, Handler handler) {
        add("PUT", null, path, handler);
    }

    public void delete(String path, Handler handler) {
        add("DELETE", null, path, handler);
    }

    public void add(String method, String host, String path, Handler handler) {
        Route route = new Route(method, host, path, handler);
        if (host != null) {
            routes.add(0, route);
        } else {
            routes.add(route);
        }
    }

    /** Finds the handler for a request and fills the call's path parameters; null when nothing matches. */
    Handler find(Call call) {
        String[] path = split(call.path);
        for (Route route : routes) {
            Map<String, String> params = route.match(call.method, call.host, path);
            if (params != null) {
                call.pathParams.putAll(params);
                return route.handler;
            }
        }
        return null;
    }

    private static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() ? new String[0] : p.split("/");
    }
}
