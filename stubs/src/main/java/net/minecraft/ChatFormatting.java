// Stand-in for ChatFormatting (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft;

public class ChatFormatting {
}
