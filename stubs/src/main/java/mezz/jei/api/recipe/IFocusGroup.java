// Stand-in for JEI's IFocusGroup: plain replacement so the mod's code runs; not the real API.
package mezz.jei.api.recipe;

/** What the viewer is looking up; the stand-in always lays recipes out with an empty group. */
public interface IFocusGroup {
}
