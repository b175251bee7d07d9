// Stand-in for DataFixerUpper's DynamicOps: plain replacement so the mod's code runs; not the real API.
package com.mojang.serialization;

/** Marks the data format a codec reads and writes; the stand-in codecs work on Gson's JSON tree only. */
public interface DynamicOps<T> {
}
