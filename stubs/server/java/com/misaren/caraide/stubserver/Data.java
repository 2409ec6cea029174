/*
 * A missing or unreadable file gives null from bytes and an IllegalStateException from text, table
 * and json.
 */
package com.misaren.caraide.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Reads the stand-in server's data files: class path stub-data/ (tests), else stubs/server/data/ (main). */
final class Data {

    private Data() {
    }

    static byte[] bytes(String name) {
        try (InputStream in = Data.class.getClassLoader().getResourceAsStream("stub-data/" + name)) {
            if (in != null) return Req.readAll(in);
        } catch (IOException ignored) {
        }
        File f = new File("stubs/server/data/" + name);
        try {
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    static String text(String name) {
        byte[] b = bytes(name);
        if (b == null) throw new IllegalStateException("stub data file missing: " + name);
        return new String(b, StandardCharsets.UTF_8);
    }

    /** TSV rows; blank lines and lines starting with # are skipped. */
    static List<String[]> table(String name) {
        List<String[]> rows = new ArrayList<>();
        for (String line : text(name).split("\r?\n")) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            rows.add(line.split("\t", -1));
        }
        return rows;
    }

    static JsonElement json(String name) {
        return JsonParser.parseString(text(name));
    }
}
