// Stand-in for EmiRecipe (skeleton): plain replacement so the mod's code runs; not the real API.
package dev.emi.emi.api.recipe;

public class EmiRecipe {
}
