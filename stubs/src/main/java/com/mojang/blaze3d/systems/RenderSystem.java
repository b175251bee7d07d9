// Stand-in for RenderSystem (skeleton): plain replacement so the mod's code runs; not the real API.
package com.mojang.blaze3d.systems;

public class RenderSystem {
}
