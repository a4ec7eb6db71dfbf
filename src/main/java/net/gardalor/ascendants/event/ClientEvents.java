/*
 * On the client, each key input event checks key mapping f_92090_ and forces it back off when its
 * m_90857_() is true while minecraft.f_91074_'s m_20202_() is a ReaperBossEntity.
 */
package net.gardalor.ascendants.event;

import net.gardalor.ascendants.entity.ReaperBossEntity;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ascendants", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientEvents {
    @SubscribeEvent
    public static void keyPress(InputEvent.Key event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91066_.f_92090_.m_90857_() && minecraft.f_91074_.m_20202_() instanceof ReaperBossEntity) {
            // This runs again on every key event, so the mapping is reset each time the condition
            // holds.
            minecraft.f_91066_.f_92090_.m_7249_(false);
        }
    }
}
