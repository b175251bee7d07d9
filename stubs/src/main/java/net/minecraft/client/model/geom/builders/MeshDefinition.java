// Stand-in for Minecraft's MeshDefinition: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;

import net.minecraft.client.model.geom.PartPose;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(new ArrayList<>(), PartPose.f_171404_);

    public PartDefinition m_171576_() {
        return root;
    }
}
