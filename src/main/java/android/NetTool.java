/*
 * Fetches a URL with a plain GET and returns the whole response body as one UTF-8 string, or ""
 * when the body is empty. The connection is always disconnected afterwards.
 */
package android;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class NetTool {

    public static String executeHttpGet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // "\\A" matches only at the start of input, so next() returns the entire stream as one
            // token.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } finally {
            connection.disconnect();
        }
    }
}
