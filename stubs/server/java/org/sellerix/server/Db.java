package org.sellerix.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The back end's data, held in memory: named tables of rows (maps), seeded from
 * resources/server-data/*.json, and the files uploaded to it by path.
 */
public final class Db {
    private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Reseeds from every server-data/*.json on the class path (tables of the same name are joined). */
    synchronized void load() {
        tables.clear();
        files.clear();
        try {
            File[] seeds = new File(Db.class.getResource("/server-data").toURI()).listFiles();
            Arrays.sort(seeds);
            for (File seed : seeds) {
                try (Reader reader = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
                    Map<String, List<Map<String, Object>>> data = GSON.fromJson(reader,
                            new TypeToken<Map<String, List<Map<String, Object>>>>() {
                            }.getType());
                    for (Map.Entry<String, List<Map<String, Object>>> entry : data.entrySet()) {
                        table(entry.getKey()).addAll(entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("server-data unreadable", e);
        }
    }

    /** A table's rows; an unknown table starts empty. */
    public List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row whose field equals value (compared as text), or null. */
    public Map<String, Object> find(String table, String field, Object value) {
        List<Map<String, Object>> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The rows whose field equals value (compared as text). */
    public List<Map<String, Object>> where(String table, String field, Object value) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(field), value)) result.add(row);
        }
        return result;
    }

    /** Adds a row, giving it the next "id" when it has none; returns it. */
    public Map<String, Object> insert(String table, Map<String, Object> row) {
        if (!row.containsKey("id")) row.put("id", nextId(table, "id"));
        table(table).add(row);
        return row;
    }

    /** One more than the largest numeric value of field in the table. */
    public long nextId(String table, String field) {
        long max = 0;
        for (Map<String, Object> row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(String.valueOf(row.get(field))));
            } catch (NumberFormatException ignored) {
            }
        }
        return max + 1;
    }

    public static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    /** A new row holding the given fields of row. */
    public static Map<String, Object> pick(Map<String, Object> row, String... fields) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (String field : fields) copy.put(field, row.get(field));
        return copy;
    }

    /** key, value, key, value ... as a row. */
    public static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) row.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        return row;
    }
}
