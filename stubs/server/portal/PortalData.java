/*
 * Stand-in for the court-file portal's records: the data set the replacement portal server
 * (PortalServer) answers from. It is read from stubs/server/data/portal-data.txt; uploads add to it
 * while the server runs.
 */
package server.portal;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortalData {

    /** One line of the data set: its kind and its fields in file order. */
    public static class Item {
        public final String kind;
        final Map<String, String> fields = new LinkedHashMap<>();
        /** Content received by an upload; null for documents of the data file. */
        byte[] content;

        Item(String kind) {
            this.kind = kind;
        }

        /** The field with relative dates resolved against today; "" when absent. */
        public String get(String name) {
            String v = fields.get(name);
            return v == null ? "" : resolveDates(v);
        }

        public void put(String name, String value) {
            fields.put(name, value);
        }
    }

    private static final Pattern RELATIVE_DATE = Pattern.compile("\\{([dis])([+-]\\d+)\\}");

    private final List<Item> items = new CopyOnWriteArrayList<>();

    public static PortalData load(Path file) throws IOException {
        PortalData data = new PortalData();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|");
            Item item = new Item(parts[0]);
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                item.fields.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            }
            data.items.add(item);
        }
        return data;
    }

    static String resolveDates(String value) {
        Matcher m = RELATIVE_DATE.matcher(value);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, Integer.parseInt(m.group(2)));
            String pattern = "d".equals(m.group(1)) ? "dd.MM.yyyy" : "i".equals(m.group(1)) ? "yyyy-MM-dd" : "dd/MM/yyyy";
            m.appendReplacement(out, new SimpleDateFormat(pattern).format(c.getTime()));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** Items of a kind whose fields equal the given name/value pairs. */
    public List<Item> find(String kind, String... filter) {
        List<Item> result = new ArrayList<>();
        for (Item item : items) {
            if (!item.kind.equals(kind)) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i + 1 < filter.length; i += 2) {
                if (!item.get(filter[i]).equals(filter[i + 1])) {
                    match = false;
                }
            }
            if (match) {
                result.add(item);
            }
        }
        return result;
    }

    public Item first(String kind, String... filter) {
        List<Item> found = find(kind, filter);
        return found.isEmpty() ? null : found.get(0);
    }

    public Item add(String kind) {
        Item item = new Item(kind);
        items.add(item);
        return item;
    }
}
