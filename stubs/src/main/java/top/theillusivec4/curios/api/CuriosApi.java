// Stand-in for CuriosApi (skeleton): plain replacement so the mod's code runs; not the real API.
package top.theillusivec4.curios.api;

public class CuriosApi {
}
