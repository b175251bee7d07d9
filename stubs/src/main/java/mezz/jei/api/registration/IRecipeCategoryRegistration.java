// Stand-in for IRecipeCategoryRegistration (skeleton): plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.registration;

public class IRecipeCategoryRegistration {
}
