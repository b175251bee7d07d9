// Stand-in for ICuriosItemHandler (skeleton): plain replacement so the mod's code runs; not the real API.
package top.theillusivec4.curios.api.type.capability;

public class ICuriosItemHandler {
}
