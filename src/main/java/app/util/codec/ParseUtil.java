/*
 * Static helpers covering several tasks: a compact comma-and-colon text form for int arrays and
 * matrices (parseNestedArray reads what toText writes), splitting text into word and whitespace
 * tokens, escaping whitespace for display, and small geometry and string comparisons. Here a space
 * means only ' ' and a tab only '\t', and spaceChars and tabChars hold those as one-element
 * arrays.
 */
package app.util.codec;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;


import java.lang.reflect.Array;
import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class ParseUtil {
    public static final char[] spaceChars;
    public static final char[] tabChars;

    static {
        String[] trueWords = new String[]{"true", "dogru", "doğru", "evet"};
        spaceChars = new char[]{' '};
        tabChars = new char[]{'\t'};
    }

    public ParseUtil() {
    }

    /**
     * Splits on commas and parses each piece. StringTokenizer skips empty pieces, so "1,,2" gives
     * {1, 2}. Pieces are not trimmed, so " 2" throws NumberFormatException, and null input returns
     * null.
     */
    public static int[] parseIntArray(String text) {
        if (text == null) {
            return null;
        } else {
            StringTokenizer tokenizer = new StringTokenizer(text, ",");
            int[] values = new int[tokenizer.countTokens()];
            int index = 0;

            for(int count = tokenizer.countTokens(); index < count && tokenizer.hasMoreTokens(); ++index) {
                String token = tokenizer.nextToken();
                Integer value = new Integer(token);
                values[index] = value;
            }

            return values;
        }
    }

    public static char[] getTabChars() {
        return tabChars;
    }

    // Reads "count:v1,v2,..." into int[] or "rows,cols:row1:row2:..." into int[][].
    public static Object parseNestedArray(String text) {
        Vector parts = new Vector();
        StringTokenizer tokenizer = new StringTokenizer(text, ":");

        while(tokenizer.hasMoreTokens()) {
            parts.add(tokenizer.nextToken());
        }

        // With no parts, as for an empty string, the result is null, and a header alone yields an
        // empty int[]. For example, "3:1,2,3" gives int[]{1,2,3} and "2,2:1,2:3,4" gives
        // {{1,2},{3,4}}. Too few values or rows throw a runtime exception, and extra ones are
        // ignored.
        int size = parts.size();
        if (size < 1) {
            return null;
        } else if (size == 1) {
            return new int[0];
        } else {
            StringTokenizer header = new StringTokenizer((String)parts.get(0), ",");
            int rows = Integer.parseInt(header.nextToken());
            int cols;
            if (header.hasMoreTokens()) {
                cols = Integer.parseInt(header.nextToken());
            } else {
                cols = -1;
            }

            Object result;
            if (cols == -1) {
                int[] values = new int[rows];
                result = values;
                StringTokenizer valueTokens = new StringTokenizer((String)parts.get(1), ",");

                for(int index = 0; index < values.length; ++index) {
                    String token = valueTokens.nextToken();
                    values[index] = Integer.parseInt(token);
                }
            } else {
                int[] dimensions = new int[]{rows, cols};
                int[][] matrix = (int[][])Array.newInstance(Integer.TYPE, dimensions);
                int next;

                for(int row = 0; row < rows; row = next) {
                    next = row + 1;
                    String line = (String)parts.get(next);
                    StringTokenizer rowTokens = new StringTokenizer(line, ",");

                    for(int col = 0; col < cols; ++col) {
                        matrix[row][col] = Integer.parseInt(rowTokens.nextToken());
                    }
                }

                result = matrix;
            }

            return result;
        }
    }

    public static boolean isSpace(char c) {
        return c == ' ';
    }

    public static boolean isTab(char c) {
        return c == '\t';
    }

    public static boolean isSeparator(char c) {
        return isSpace(c) || isTab(c);
    }

    /**
     * Each space, tab, CR and LF becomes a bracketed escape, so "a b" becomes "a[\s]b". The
     * inserted text holds no whitespace, so the loop steps past it without escaping it again. The
     * return value is always 1.
     */
    public static int escapeWhitespace(StringBuffer buffer) {
        if (buffer != null) {
            for(int index = 0; index < buffer.length(); ++index) {
                if (buffer.charAt(index) == '\t') {
                    buffer.replace(index, index + 1, "[\\t]");
                } else if (buffer.charAt(index) == ' ') {
                    buffer.replace(index, index + 1, "[\\s]");
                } else if (buffer.charAt(index) == '\r') {
                    buffer.replace(index, index + 1, "[\\r]");
                } else if (buffer.charAt(index) == '\n') {
                    buffer.replace(index, index + 1, "[\\n]");
                }
            }
        }

        return 1;
    }

    public static char[] getSpaceChars() {
        return spaceChars;
    }

    public static ArrayList tokenize(CharacterIterator iterator, int length) {
        if (iterator != null) {
            char[] chars = new char[length];
            char current = iterator.first();

            for(length = 0; current != '\uffff'; ++length) {
                chars[length] = current;
                current = iterator.next();
            }

            return splitTokens(chars);
        } else {
            return null;
        }
    }

    // Splits into words, each space or tab becoming its own one-char token.
    public static ArrayList splitTokens(char[] chars) {
        // "ab  c" gives "ab", " ", " ", "c", and text with no separators gives a single token
        // copying it. An empty array is returned as is inside a one-element list, and null gives
        // null.
        if (chars == null) {
            return null;
        } else if (chars.length != 0) {
            ArrayList tokens = new ArrayList(2 * chars.length);
            int index = 0;
            int tokenStart = 0;

            int end;
            for(; index < chars.length; ++index) {
                if (isSpace(chars[index]) || isTab(chars[index])) {
                    if (tokenStart < index) {
                        int tokenLength = index - tokenStart;
                        char[] token = new char[tokenLength];
                        System.arraycopy(chars, tokenStart, token, 0, token.length);
                        tokens.add(token);
                    }

                    tokens.add(new char[]{chars[index]});
                    tokenStart = index + 1;
                }
            }

            if (index == 0) {
                end = 1;
            } else {
                end = index;
            }

            // Adds the word that follows the last separator; nothing is added when the text ends
            // with a separator.
            if (tokenStart < end) {
                end -= tokenStart;
                char[] rest = new char[end];
                System.arraycopy(chars, tokenStart, rest, 0, rest.length);
                tokens.add(rest);
            }

            return tokens;
        } else {
            ArrayList single = new ArrayList(1);
            single.add(chars);
            return single;
        }
    }

    /**
     * Divides in place with truncation toward zero, so x 15 at scale 2 becomes 7; a scale of 1
     * leaves the rectangle untouched. The same object is returned.
     */
    public static Rectangle scaleRect(Rectangle rect, float scale) {
        if (scale != 1.0F) {
            rect.x = (int)((float)rect.x / scale);
            rect.y = (int)((float)rect.y / scale);
            rect.width = (int)((float)rect.width / scale);
            rect.height = (int)((float)rect.height / scale);
        }

        return rect;
    }

    /**
     * Different hash codes settle inequality without a full compare, and null equals only null.
     */
    public static boolean equalsNullable(String first, String second) {
        if (first == second) {
            return true;
        } else if (first != null && second != null && first.hashCode() != second.hashCode()) {
            return false;
        } else {
            return first != null ? first.equals(second) : second == null;
        }
    }

    /**
     * Returns the shape itself when it is already a Rectangle2D.Float, otherwise its float bounds;
     * double bounds are converted to float and may lose precision.
     */
    public static Rectangle2D.Float toBounds(Shape shape) {
        Rectangle2D.Float bounds;
        if (shape instanceof Rectangle2D.Float) {
            bounds = (Rectangle2D.Float)shape;
        } else {
            RectangularShape shapeBounds = shape.getBounds2D();
            if (shapeBounds instanceof Rectangle2D.Float) {
                bounds = (Rectangle2D.Float)shapeBounds;
            } else {
                bounds = new Rectangle2D.Float((float)shapeBounds.getX(), (float)shapeBounds.getY(), (float)shapeBounds.getWidth(), (float)shapeBounds.getHeight());
            }
        }

        return bounds;
    }

    /**
     * Writes the form parseNestedArray reads: {1,2,3} becomes "3:1,2,3" and {{1,2},{3,4}} becomes
     * "2,2:1,2:3,4". An empty int[] gives "0:", which parses back to an empty array, and any other
     * type gives an empty string.
     */
    public static String toText(Object value) {
        StringBuffer buffer = new StringBuffer();
        int index;
        if (value instanceof int[]) {
            int[] values = (int[])((int[])value);
            buffer.append(values.length + ":");

            for(index = 0; index < values.length; ++index) {
                buffer.append(values[index] + ",");
            }

            if (buffer.charAt(buffer.length() - 1) == ',') {
                buffer.deleteCharAt(buffer.length() - 1);
            }
        } else if (value instanceof int[][]) {
            int[][] matrix = (int[][])((int[][])value);
            buffer.append(matrix.length + ",");
            if (matrix.length > 0) {
                buffer.append(matrix[0].length + ":");

                for(index = 0; index < matrix.length; ++index) {
                    for(int col = 0; col < matrix[index].length; ++col) {
                        buffer.append(matrix[index][col] + ",");
                    }

                    if (buffer.charAt(buffer.length() - 1) == ',') {
                        buffer.deleteCharAt(buffer.length() - 1);
                    }

                    buffer.append(":");
                }
            } else {
                buffer.append("0:");
            }

            // Drops the colon written after the final row.
            if (buffer.charAt(buffer.length() - 1) == ':') {
                buffer.deleteCharAt(buffer.length() - 1);
            }
        }

        return buffer.toString();
    }
}
