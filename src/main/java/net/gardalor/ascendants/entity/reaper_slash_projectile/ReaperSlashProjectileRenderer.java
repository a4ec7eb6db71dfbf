/*
 * Draws the slash through GeckoLib with ReaperSlashProjectileModel and reports block light 15, the
 * top of the scale, for every position, so the slash shows at full block light even in dark
 * places.
 */
package net.gardalor.ascendants.entity.reaper_slash_projectile;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ReaperSlashProjectileRenderer extends GeoEntityRenderer<ReaperSlashProjectileEntity> {
    public ReaperSlashProjectileRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ReaperSlashProjectileModel());
    }

    @Override
    protected int m_6086_(ReaperSlashProjectileEntity entity, BlockPos pos) {
        return 15; // Full block light
    }
}
