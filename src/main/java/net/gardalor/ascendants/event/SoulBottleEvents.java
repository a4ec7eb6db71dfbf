/*
 * Annotated for event bus registration but declares no handlers.
 */
package net.gardalor.ascendants.event;

import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SoulBottleEvents {



}
