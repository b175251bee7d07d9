// Stand-in for JEI's IIngredientType: plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
