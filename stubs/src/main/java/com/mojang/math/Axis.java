// Stand-in for Axis (skeleton): plain replacement so the mod's code runs; not the real API.
package com.mojang.math;

public class Axis {
}
