// Stand-in for GlStateManager (skeleton): plain replacement so the mod's code runs; not the real API.
package com.mojang.blaze3d.platform;

public class GlStateManager {
}
