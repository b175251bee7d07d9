// Stand-in for LlamaModel (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.model;

public class LlamaModel {
}
