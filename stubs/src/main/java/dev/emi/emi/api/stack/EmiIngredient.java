// Stand-in for EmiIngredient (skeleton): plain replacement so the mod's code runs; not the real API.
package dev.emi.emi.api.stack;

public class EmiIngredient {
}
