// Stand-in for JsonOps (skeleton): plain replacement so the mod's code runs; not the real API.
package com.mojang.serialization;

public class JsonOps {
}
