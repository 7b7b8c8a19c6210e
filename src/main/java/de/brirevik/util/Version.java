package de.brirevik.util;

/**
 * A dotted version name such as "1.9.100130", compared part by part as numbers. A missing part
 * counts as 0, so "1.9" equals "1.9.0"; characters other than digits in a part are ignored.
 */
public class Version implements Comparable<Version> {

    private final long[] parts;

    public Version(String version) {
        String[] split = version.split("\\.");
        parts = new long[split.length];
        for (int i = 0; i < split.length; i++) {
            String digits = split[i].replaceAll("[^0-9]", "");
            parts[i] = digits.isEmpty() ? 0 : Long.parseLong(digits);
        }
    }

    @Override
    public int compareTo(Version other) {
        int length = Math.max(parts.length, other.parts.length);
        for (int i = 0; i < length; i++) {
            long mine = i < parts.length ? parts[i] : 0;
            long theirs = i < other.parts.length ? other.parts[i] : 0;
            if (mine != theirs) {
                return mine < theirs ? -1 : 1;
            }
        }
        return 0;
    }
}
