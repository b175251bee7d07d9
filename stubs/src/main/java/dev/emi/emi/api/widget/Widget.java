// Stand-in for EMI's Widget: plain replacement so the mod's code runs; not the real API.
package dev.emi.emi.api.widget;

/** Something placed on a recipe display at x, y. */
public abstract class Widget {
    public final int x;
    public final int y;

    protected Widget(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
