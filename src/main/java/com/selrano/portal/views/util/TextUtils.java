/*
 * Orders strings and file paths in natural order, where digit runs count as numbers, and adds
 * small text helpers: splitting into a set without duplicates, an MD5 hex digest, and blank checks
 * that ignore surrounding whitespace. Both comparator classes delegate to naturalCompare, which
 * walks the two strings in step and compares their text runs with the default-locale Collator.
 */
package com.selrano.portal.views.util;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Collator;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

public class TextUtils {
    static {
        new StringNameComparator();
        new FileNameComparator();
    }

    public static final class StringNameComparator implements Comparator<String> {
        @Override
        public int compare(String leftValue, String rightValue) {
            return TextUtils.naturalCompare(leftValue, rightValue);
        }
    }

    /**
     * Nulls sort before any file and two nulls are equal; otherwise the absolute paths are
     * compared in natural order.
     */
    public static final class FileNameComparator implements Comparator<File> {
        @Override
        public int compare(File left, File right) {
            if (left == null) {
                return right == null ? 0 : -1;
            }
            if (right == null) {
                return 1;
            }
            return TextUtils.naturalCompare(left.getAbsolutePath(), right.getAbsolutePath());
        }
    }

    // Compares strings so that runs of digits are ordered by their numeric value.
    public static final int naturalCompare(String a, String b) {
        // A new Collator for the default locale is made on each call, so the order of text runs
        // follows the device locale.
        Collator collator = Collator.getInstance();
        int posA = 0;
        int posB = 0;
        outer:
        while (posA != a.length() || posB != b.length()) {
            // A string that runs out while the other still has characters is the smaller one.
            if (posA == a.length()) {
                return -1;
            }
            if (posB == b.length()) {
                return 1;
            }
            // When both sides start a digit run, leading zeros are skipped and counted first.
            if (Character.isDigit(a.charAt(posA)) && Character.isDigit(b.charAt(posB))) {
                int zerosA = 0;
                while (a.charAt(posA) == '0') {
                    zerosA++;
                    posA++;
                    if (posA == a.length()) {
                        break;
                    }
                }
                int zerosB = 0;
                while (b.charAt(posB) == '0') {
                    zerosB++;
                    posB++;
                    if (posB == b.length()) {
                        break;
                    }
                }
                // If neither run has a digit left after its zeros, both runs were all zeros and
                // compare as equal whatever their length, so "a0" and "a00" give 0.
                if (posA != a.length() && Character.isDigit(a.charAt(posA))
                        || posB != b.length() && Character.isDigit(b.charAt(posB))) {
                    // If only one side has nonzero digits left, that side is larger: "x5" beats
                    // "x0".
                    if (posA != a.length() && Character.isDigit(a.charAt(posA)) || posB == b.length()
                            || !Character.isDigit(b.charAt(posB))) {
                        if (posB != b.length() && Character.isDigit(b.charAt(posB))) {
                            int diff = 0;
                            // The digits are walked in step and the first difference is kept; a
                            // longer run wins regardless of that difference, and equal runs fall
                            // back to the zero counts. "file2" against "file10" gives -1 because
                            // "10" is longer, and "a01" against "a1" gives 1 from the one extra
                            // zero.
                            do {
                                if (diff == 0) {
                                    diff = a.charAt(posA) - b.charAt(posB);
                                }
                                posA++;
                                posB++;
                                if (posA == a.length() && posB == b.length()) {
                                    return diff == 0 ? zerosA - zerosB : diff;
                                }
                                if (posA == a.length()) {
                                    if (diff == 0) {
                                        return -1;
                                    }
                                    return Character.isDigit(b.charAt(posB)) ? -1 : diff;
                                }
                                if (posB == b.length()) {
                                    if (diff == 0) {
                                        return 1;
                                    }
                                    return Character.isDigit(a.charAt(posA)) ? 1 : diff;
                                }
                                if (!Character.isDigit(a.charAt(posA)) && !Character.isDigit(b.charAt(posB))) {
                                    if (diff != 0) {
                                        return diff;
                                    }
                                    continue outer;
                                }
                                if (!Character.isDigit(a.charAt(posA))) {
                                    return -1;
                                }
                            } while (Character.isDigit(b.charAt(posB)));
                        }
                        return 1;
                    }
                    return -1;
                }
                continue;
            }
            // Otherwise a text run reaches up to the next digit and always takes at least one
            // character, so a digit facing a letter is compared as text together with the letters
            // after it.
            int endA = posA;
            do {
                endA++;
            } while (endA < a.length() && !Character.isDigit(a.charAt(endA)));
            int endB = posB;
            do {
                endB++;
            } while (endB < b.length() && !Character.isDigit(b.charAt(endB)));
            // Equal text runs move both positions on; the first unequal run decides the result.
            int subCompare = collator.compare(a.substring(posA, endA), b.substring(posB, endB));
            if (subCompare != 0) {
                return subCompare;
            }
            posA = endA;
            posB = endB;
        }
        return 0;
    }

    /**
     * Keeps the first-seen order and drops duplicates and empty pieces, so splitting "a,,b,a" on
     * "," gives [a, b].
     */
    public static Set<String> splitToSet(String regularExpression, String data) {
        Set<String> lines = new LinkedHashSet<>();
        for (String value : data.split(regularExpression)) {
            if (StringUtils.hasLength(value)) {
                lines.add(value);
            }
        }
        return lines;
    }

    /**
     * Returns null for null input; otherwise it hashes the bytes in the default charset and writes
     * each byte as two lowercase hex digits, high nibble first, which gives 32 characters.
     */
    public static String md5Hex(String input) {
        MessageDigest messageDigest;
        byte[] digested;
        if (input == null) {
            return null;
        }
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(input.getBytes());
            digested = messageDigest.digest();
            int length = digested.length;
            StringBuilder stringBuilder = new StringBuilder(length << 1);
            for (int i = 0; i < length; i++) {
                stringBuilder.append(Character.forDigit((digested[i] & 240) >> 4, 16));
                stringBuilder.append(Character.forDigit(digested[i] & 15, 16));
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Whitespace-only strings count as blank, because trim removes leading and trailing characters
     * up to U+0020.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Returns the original untrimmed text when it is not blank, and "---" otherwise.
     */
    public static String orDash(String s) {
        return (s == null || s.trim().length() == 0) ? "---" : s;
    }
}
