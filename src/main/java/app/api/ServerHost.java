package app.api;

/**
 * The one setting that points the app's hosts elsewhere: when the system property weather.server
 * is set (for example "http://127.0.0.1:8089"), every URL the app builds goes to that scheme, host
 * and port instead, with its path and query kept. Without it URLs stay as they are.
 */
public final class ServerHost {
    public static final String PROPERTY = "weather.server";

    private ServerHost() {
    }

    public static String url(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int pathStart = scheme + 3;
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return base + url.substring(pathStart);
    }
}
