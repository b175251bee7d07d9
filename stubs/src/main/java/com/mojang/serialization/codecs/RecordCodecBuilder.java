// Stand-in for RecordCodecBuilder (skeleton): plain replacement so the mod's code runs; not the real API.
package com.mojang.serialization.codecs;

public class RecordCodecBuilder {
}
