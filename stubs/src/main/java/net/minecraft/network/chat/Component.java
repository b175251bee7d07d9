// Stand-in for Minecraft's Component: plain replacement so the mod's code runs; not the real API.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import net.minecraft.ChatFormatting;
import net.minecraft.util.FormattedCharSequence;

/** Chat text: literal or translatable (resolved through the en_us.json lang files on the classpath). */
public interface Component {
    /** The whole text, siblings included, translations resolved. */
    String getString();

    MutableComponent m_6881_();

    /**
     * The sequence holds only the plain string, so colors and italics are lost. The game's
     * sequence carries a style for each character.
     */
    default FormattedCharSequence m_7532_() {
        String text = getString();
        return () -> text;
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    /** The game's JSON form of a component, as stored in item lore. */
    class Serializer {
        public static String m_130703_(Component component) {
            return toJson(component).toString();
        }

        /** Reads the JSON form back; null for JSON null. */
        public static MutableComponent m_130701_(String json) {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonNull() ? null : fromJson(element);
        }

        private static MutableComponent fromJson(JsonElement element) {
            if (element.isJsonPrimitive()) return Component.m_237113_(element.getAsString());
            if (element.isJsonArray()) {
                MutableComponent first = null;
                for (JsonElement part : element.getAsJsonArray()) {
                    if (first == null) first = fromJson(part);
                    else first.m_7220_(fromJson(part));
                }
                return first == null ? Component.m_237119_() : first;
            }
            JsonObject json = element.getAsJsonObject();
            MutableComponent c;
            if (json.has("translate")) {
                JsonArray with = json.has("with") ? json.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) {
                    JsonElement arg = with.get(i);
                    args[i] = arg.isJsonPrimitive() && arg.getAsJsonPrimitive().isNumber() ? arg.getAsNumber()
                            : arg.isJsonPrimitive() && arg.getAsJsonPrimitive().isString() ? arg.getAsString() : fromJson(arg);
                }
                c = Component.m_237110_(json.get("translate").getAsString(), args);
            } else {
                // An object with neither translate nor text, such as a score, selector, keybind or
                // nbt component, becomes empty text here. The game reads those kinds and throws
                // JsonParseException for objects it doesn't recognize.
                c = Component.m_237113_(json.has("text") ? json.get("text").getAsString() : "");
            }
            Style style = Style.f_131099_;
            if (json.has("color")) {
                String color = json.get("color").getAsString();
                if (color.startsWith("#")) {
                    style = style.m_178520_(Integer.parseInt(color.substring(1), 16));
                } else {
                    // An unknown color name or a bad hex value throws here, whereas the game's
                    // color parser yields no color and leaves the text uncolored.
                    style = style.applyFormat(ChatFormatting.valueOf(color.toUpperCase(java.util.Locale.ROOT)));
                }
            }
            if (json.has("italic") && json.get("italic").getAsBoolean()) style = style.applyFormat(ChatFormatting.ITALIC);
            c.m_130948_(style);
            if (json.has("extra")) {
                for (JsonElement extra : json.getAsJsonArray("extra")) c.m_7220_(fromJson(extra));
            }
            return c;
        }

        private static JsonObject toJson(Component component) {
            MutableComponent c = (MutableComponent) component;
            JsonObject json = new JsonObject();
            if (c.key != null) {
                json.addProperty("translate", c.key);
                if (c.args.length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object arg : c.args) {
                        if (arg instanceof Component argComponent) with.add(toJson(argComponent));
                        else if (arg instanceof Number n) with.add(new JsonPrimitive(n));
                        else with.add(String.valueOf(arg));
                    }
                    json.add("with", with);
                }
            } else {
                json.addProperty("text", c.text);
            }
            if (c.style.color != null) json.addProperty("color", colorName(c.style.color));
            if (c.style.italic != null) json.addProperty("italic", c.style.italic);
            if (!c.siblings.isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sibling : c.siblings) extra.add(toJson(sibling));
                json.add("extra", extra);
            }
            return json;
        }

        private static String colorName(int rgb) {
            for (ChatFormatting f : ChatFormatting.values()) {
                if (f.m_126665_() != null && f.m_126665_() == rgb) return f.name().toLowerCase(java.util.Locale.ROOT);
            }
            return String.format("#%06X", rgb);
        }
    }
}
