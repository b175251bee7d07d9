// Stand-in for Minecraft's language table: plain replacement so the mod's code runs; not the real API.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.packs.resources.ResourceManager;

/** The en_us.json files of every namespace on the classpath, read the first time a text is translated. */
final class Translations {
    private static Map<String, String> table;

    private Translations() {
    }

    private static synchronized Map<String, String> table() {
        if (table == null) {
            Map<String, String> loaded = new HashMap<>();
            new ResourceManager().listResources("assets", "lang", ".json").forEach((id, url) -> {
                if (!id.m_135815_().equals("en_us")) return;
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                        if (e.getValue().isJsonPrimitive()) loaded.put(e.getKey(), e.getValue().getAsString());
                    }
                } catch (Exception e) {
                    System.err.println("Couldn't read language file " + url + ": " + e);
                }
            });
            table = loaded;
        }
        return table;
    }

    /** The translation with %s, %d and %n$s replaced by the arguments; the key itself when untranslated. */
    static String format(String key, Object[] args) {
        String pattern = table().get(key);
        if (pattern == null) return key;
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                continue;
            }
            int j = i + 1;
            if (pattern.charAt(j) == '%') {
                out.append('%');
                i = j;
                continue;
            }
            int index = -1;
            int k = j;
            while (k < pattern.length() && Character.isDigit(pattern.charAt(k))) k++;
            if (k > j && k + 1 < pattern.length() && pattern.charAt(k) == '$') {
                index = Integer.parseInt(pattern.substring(j, k)) - 1;
                j = k + 1;
            }
            char conv = pattern.charAt(j);
            // Only s and d are substituted here, and other conversions are copied through. The
            // game handles only s and %%, and any other conversion makes it show the bare key.
            if (conv != 's' && conv != 'd') {
                out.append(c);
                continue;
            }
            if (index < 0) index = next++;
            // A missing argument becomes empty text here, while the game shows the bare key when
            // an index is out of range.
            out.append(index < args.length ? argText(args[index]) : "");
            i = j;
        }
        return out.toString();
    }

    private static String argText(Object arg) {
        return arg instanceof Component c ? c.getString() : String.valueOf(arg);
    }
}
