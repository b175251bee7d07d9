// Stand-in for EmiRegistry (skeleton): plain replacement so the mod's code runs; not the real API.
package dev.emi.emi.api;

public class EmiRegistry {
}
