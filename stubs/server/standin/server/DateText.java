// Part of the stand-in for the app's backend (the real backend is not part of this project).
package standin.server;

import com.google.gson.JsonElement;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the dates found in filters: the app sends java.util.Date.toString() text
 * ("Thu Dec 17 04:53:48 UTC 2026", the zone being whatever the phone uses); ISO-8601 text and
 * epoch milliseconds are accepted too.
 */
final class DateText {
    private static final Pattern JAVA_DATE = Pattern.compile(
            "^[A-Za-z]{3} ([A-Za-z]{3}) (\\d{1,2}) (\\d{1,2}):(\\d{2}):(\\d{2}) (\\S+) (-?\\d{1,9})$");
    private static final List<String> MONTHS =
            List.of("jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec");
    private static final Map<String, ZoneId> ZONES = new ConcurrentHashMap<>();

    private DateText() {
    }

    static Instant parse(JsonElement e) {
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return null;
        }
        if (e.getAsJsonPrimitive().isNumber()) {
            return Instant.ofEpochMilli(e.getAsLong());
        }
        return parse(e.getAsString());
    }

    /** The instant the text names, or null when it is no date. */
    static Instant parse(String text) {
        if (text == null || text.isBlank()) {
            return null;
        }
        String s = text.trim().replaceAll("\\s+", " ");
        Matcher m = JAVA_DATE.matcher(s);
        if (m.matches()) {
            int month = MONTHS.indexOf(m.group(1).toLowerCase(Locale.ROOT)) + 1;
            ZoneId zone = zone(m.group(6));
            if (month == 0 || zone == null) {
                return null;
            }
            try {
                LocalDateTime local = LocalDateTime.of(Integer.parseInt(m.group(7)), month,
                        Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                        Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)));
                return ZonedDateTime.of(local, zone).toInstant();
            } catch (DateTimeException ex) {
                return null;
            }
        }
        return parseIso(s);
    }

    /** ISO-8601 with an offset ("...Z", "...-05:00"), a UTC date-time or date, or epoch millis. */
    private static Instant parseIso(String s) {
        try {
            if (s.matches("-?\\d{1,15}")) {
                return Instant.ofEpochMilli(Long.parseLong(s));
            } else if (s.length() == 10) {
                return LocalDate.parse(s).atStartOfDay(ZoneOffset.UTC).toInstant();
            }
            return s.matches(".*(Z|[+-]\\d{2}:\\d{2})$") ? OffsetDateTime.parse(s).toInstant()
                    : LocalDateTime.parse(s).toInstant(ZoneOffset.UTC);
        } catch (DateTimeException e) {
            return null;
        }
    }

    /**
     * The zone of a Date.toString() zone token: this JVM's default zone when the token is one of
     * its short names (the app's zone when it runs in-process), else a zone id or offset ("UTC",
     * "GMT-05:00"), else the first zone with that short name ("ECT", "PST").
     */
    static ZoneId zone(String token) {
        String key = token + "|" + TimeZone.getDefault().getID();
        return ZONES.computeIfAbsent(key, k -> {
            TimeZone local = TimeZone.getDefault();
            if (hasShortName(local, token)) {
                return local.toZoneId();
            }
            try {
                return ZoneId.of(token);
            } catch (DateTimeException ignored) {
                // a display name such as ECT, looked up below
            }
            for (String id : TimeZone.getAvailableIDs()) {
                TimeZone tz = TimeZone.getTimeZone(id);
                if (hasShortName(tz, token)) {
                    return tz.toZoneId();
                }
            }
            return null;
        });
    }

    private static boolean hasShortName(TimeZone tz, String name) {
        return tz.getDisplayName(false, TimeZone.SHORT, Locale.US).equals(name)
                || tz.getDisplayName(true, TimeZone.SHORT, Locale.US).equals(name);
    }
}
