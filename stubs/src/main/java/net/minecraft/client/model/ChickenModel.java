// Stand-in for ChickenModel (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.model;

public class ChickenModel {
}
