// Part of the stand-in for the app's backend (the real backend is not part of this project).
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A parsed multipart/form-data body, as the app's OkHttp uploads send it. */
final class Multipart {

    record Part(String name, String filename, String contentType, byte[] data) {
        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    private final Map<String, Part> parts = new HashMap<>();

    Part part(String name) {
        return parts.get(name);
    }

    String text(String name) {
        Part p = parts.get(name);
        return p == null ? null : p.text();
    }

    /** Splits the body on its boundary; ISO-8859-1 keeps every byte as one char, so files survive. */
    static Multipart parse(String contentType, byte[] body) {
        String declared = contentType == null ? "" : contentType;
        Matcher boundary = BOUNDARY.matcher(declared);
        ApiException.failIf(!declared.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || !boundary.find(),
                400, "BAD_REQUEST", "Se esperaba multipart/form-data con boundary.");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.group(1);
        Multipart result = new Multipart();
        int start = text.indexOf(delimiter);
        while (start >= 0 && !text.startsWith("--", start + delimiter.length())) {
            int next = text.indexOf("\r\n" + delimiter, start + delimiter.length());
            ApiException.failIf(next < 0, 400, "BAD_REQUEST", "Multipart incompleto.");
            String part = text.substring(text.indexOf("\r\n", start) + 2, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                String headers = new String(part.substring(0, headerEnd).getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8);
                Matcher name = NAME.matcher(headers);
                Matcher filename = FILENAME.matcher(headers);
                Matcher type = TYPE.matcher(headers);
                if (name.find()) {
                    result.parts.put(name.group(1), new Part(name.group(1), filename.find() ? filename.group(1) : null,
                            type.find() ? type.group(1) : null,
                            part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1)));
                }
            }
            start = next + 2;
        }
        return result;
    }
}
