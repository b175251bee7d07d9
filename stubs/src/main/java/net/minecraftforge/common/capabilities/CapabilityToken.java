// Stand-in for Forge's CapabilityToken: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Subclassed anonymously ({@code new CapabilityToken<>() {}}) so the type argument can be read. */
public abstract class CapabilityToken<T> {
    protected String getType() {
        Type t = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return t instanceof ParameterizedType p ? p.getRawType().getTypeName() : t.getTypeName();
    }
}
