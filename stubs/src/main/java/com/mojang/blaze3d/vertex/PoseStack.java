// Stand-in for PoseStack (skeleton): plain replacement so the mod's code runs; not the real API.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
