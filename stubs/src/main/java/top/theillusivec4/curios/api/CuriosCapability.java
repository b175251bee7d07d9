// Stand-in for Curios' CuriosCapability: plain replacement so the mod's code runs; not the real API.
package top.theillusivec4.curios.api;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosCapability {
    public static final Capability<ICuriosItemHandler> INVENTORY = CapabilityManager.get(new CapabilityToken<>() {});
    public static final Capability<ICurio> ITEM = CapabilityManager.get(new CapabilityToken<>() {});

    private CuriosCapability() {
    }
}
