// Stand-in for JEI's IGuiHelper: plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.ingredients.IIngredientType;

public interface IGuiHelper {
    <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient);

    IDrawable createBlankDrawable(int width, int height);
}
