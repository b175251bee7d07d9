// Stand-in for Component (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.network.chat;

public class Component {
}
