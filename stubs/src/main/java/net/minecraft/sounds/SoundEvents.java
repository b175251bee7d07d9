// Stand-in for Minecraft's SoundEvents: plain replacement so the mod's code runs; not the real API.
package net.minecraft.sounds;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod plays, named by their field ids (no sound is output). */
public class SoundEvents {
    public static final SoundEvent f_11668_ = of("f_11668_");
    public static final SoundEvent f_11671_ = of("f_11671_");
    public static final SoundEvent f_11678_ = of("f_11678_");
    public static final SoundEvent f_11675_ = of("f_11675_");
    public static final SoundEvent f_11697_ = of("f_11697_");
    public static final SoundEvent f_11705_ = of("f_11705_");
    public static final SoundEvent f_11745_ = of("f_11745_");
    public static final SoundEvent f_11750_ = of("f_11750_");
    public static final SoundEvent f_11772_ = of("f_11772_");
    public static final SoundEvent f_11778_ = of("f_11778_");
    public static final SoundEvent f_11794_ = of("f_11794_");
    public static final SoundEvent f_11797_ = of("f_11797_");
    public static final SoundEvent f_11852_ = of("f_11852_");
    public static final SoundEvent f_11862_ = of("f_11862_");
    public static final SoundEvent f_11871_ = of("f_11871_");
    public static final SoundEvent f_11887_ = of("f_11887_");
    public static final SoundEvent f_11889_ = of("f_11889_");
    public static final SoundEvent f_11937_ = of("f_11937_");
    public static final SoundEvent f_11998_ = of("f_11998_");
    public static final SoundEvent f_12009_ = of("f_12009_");
    public static final SoundEvent f_12018_ = of("f_12018_");
    public static final SoundEvent f_12092_ = of("f_12092_");
    public static final SoundEvent f_12098_ = of("f_12098_");
    public static final SoundEvent f_12275_ = of("f_12275_");
    public static final SoundEvent f_12388_ = of("f_12388_");
    public static final SoundEvent f_12437_ = of("f_12437_");
    public static final SoundEvent f_12509_ = of("f_12509_");
    public static final SoundEvent f_12520_ = of("f_12520_");
    public static final SoundEvent f_12521_ = of("f_12521_");
    public static final SoundEvent f_12623_ = of("f_12623_");
    public static final SoundEvent f_12625_ = of("f_12625_");
    public static final SoundEvent f_12644_ = of("f_12644_");
    public static final SoundEvent f_144243_ = of("f_144243_");
    public static final Holder.Reference<SoundEvent> f_12216_ = new Holder.Reference<>(of("f_12216_"));
    public static final List<Holder.Reference<SoundEvent>> f_215702_ = List.of(new Holder.Reference<>(of("f_215702_0")));

    /**
     * Each sound id here is the field's own name under the minecraft namespace, unlike Minecraft,
     * whose sound ids are dotted paths describing the sound; code that reads or prints these ids
     * sees different strings.
     */
    private static SoundEvent of(String name) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", name));
    }
}
