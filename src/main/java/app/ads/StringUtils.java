package app.ads;

/**
 * String helpers: normalize turns a country code or carrier name into a value that is a legal
 * push topic and HTTP header (letters, digits and -_.~% only).
 */
public class StringUtils {

    public static String normalize(String value) {
        return value.replaceAll("[^a-zA-Z0-9\\-_.~%]", "");
    }
}
