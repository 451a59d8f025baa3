/*
 * Performs a blocking HTTP GET with Firebase Performance instrumentation and returns the whole
 * body as one string. fetchUrl opens the connection, reads it through readStream, and closes the
 * stream and then the connection in its finally block. Any failure is printed and turns into a
 * null return, including error statuses for which getInputStream throws.
 */
package app.api;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {
    /**
     * readLine drops line terminators, so lines are joined with no separator. A read error is
     * passed on to the caller rather than returning a partial body.
     */
    private String readStream(InputStream is) throws IOException {
        // available() only sets the starting capacity; the builder grows as lines arrive.
        StringBuilder sb = new StringBuilder(is.available());
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown to fetchUrl, whose catch then leaves its result null.
            throw e;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    public String fetchUrl(String urlString) {
        InputStream is = null;
        String response = null;

        HttpURLConnection con = null;
        try {
            URL url = new URL(urlString);
            // connect and the reads block, so this must not run on the main thread, where Android
            // throws NetworkOnMainThreadException.
            con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            con.setRequestMethod("GET");
            con.connect();
            // Let's read the response
            is = con.getInputStream();
            response = readStream(is);
            Log.d("response", response);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return response;
    }
}
