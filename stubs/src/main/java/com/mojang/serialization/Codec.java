// Stand-in for Codec (skeleton): plain replacement so the mod's code runs; not the real API.
package com.mojang.serialization;

public class Codec {
}
