/*
 * Static helpers turn an Apache HttpResponse into text. getContent takes the entity stream,
 * readString drains any stream as UTF-8, and readBody chains the two. cleanResponse trims that
 * text for JSON parsing, while readErrorBody builds a log line and never throws.
 */
package network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;

/**
 * Reads the answers of the feed services: the body stream, the body text, the JSON text the
 * services send wrapped in quotes, and a one-line description of a failed answer for the log.
 */
public class HttpResponseReader {

    public static InputStream getContent(HttpResponse response) throws IOException {
        return response.getEntity().getContent();
    }

    public static String readString(InputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        // Try-with-resources closes the reader, and with it the response stream, even when a read
        // fails; the IOException still reaches the caller.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            char[] buffer = new char[8192];
            // Reads in 8192-char chunks until read returns -1; an empty body gives an empty
            // string.
            for (int n; (n = reader.read(buffer)) != -1; ) {
                text.append(buffer, 0, n);
            }
        }
        return text.toString();
    }

    public static String readBody(HttpResponse response) throws IOException {
        return readString(getContent(response));
    }

    /** Drops a byte-order mark, surrounding blanks and the quotes around a JSON text sent as a string. */
    public static String cleanResponse(String json) {
        String text = json.replace("\uFEFF", "").trim();
        // The length check keeps a lone quote from being cut to nothing; "[1]" wrapped in quotes
        // is 5 chars, and substring(1, 4) gives [1].
        if (text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length() - 1).trim();
        }
        return text;
    }

    /** Status line and body of an answer that was not used, or a note that none came. */
    public static StringBuilder readErrorBody(HttpResponse response) {
        StringBuilder text = new StringBuilder();
        if (response == null) {
            return text.append("No response");
        }
        text.append(response.getStatusLine());
        try {
            if (response.getEntity() != null) {
                text.append(": ").append(readBody(response));
            }
        } catch (IOException e) {
            // A failed read still yields the status line, followed by the exception text.
            text.append(": ").append(e);
        }
        return text;
    }
}
