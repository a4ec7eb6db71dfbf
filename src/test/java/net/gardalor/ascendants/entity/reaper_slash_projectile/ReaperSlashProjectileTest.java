/*
 * Tests the reaper slash projectile in a TestWorld: its flight along its motion, its 200-tick
 * life, the damage, push, particles and sound of its detonation, the detection box each type uses,
 * its looping animation, and how its life ticks and owner are saved. Helpers spawn slashes and
 * villagers into the shared level. Each test then advances the level with tick or serverTicks and
 * checks health, removal, motion, and the sounds and particles the level records. Hurt events are
 * collected by a static listener on the Forge event bus, so every living entity in the level is
 * counted.
 */
package net.gardalor.ascendants.entity.reaper_slash_projectile;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.gardalor.ascendants.TestWorld;
import net.gardalor.ascendants.entity.ModEntities;
import net.gardalor.ascendants.entity.reaper_slash_projectile.ReaperSlashProjectileEntity.ProjectileType;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import org.junit.jupiter.api.Test;

class ReaperSlashProjectileTest {
    /**
     * The static block registers the listener once for the class, and it collects every
     * LivingHurtEvent posted. The instance initializer clears the list because JUnit 5 makes a new
     * instance for each test method by default, so each test counts only its own hurts.
     */
    private static final List<LivingHurtEvent> HURTS = new ArrayList<>();
    static { MinecraftForge.EVENT_BUS.addListener(LivingHurtEvent.class, HURTS::add); }

    private final TestWorld world = new TestWorld();
    { HURTS.clear(); }

    private ReaperSlashProjectileEntity slash(ProjectileType type, double x, double y, double z, double dx, double dy, double dz) {
        ReaperSlashProjectileEntity slash = ModEntities.REAPER_SLASH_PROJECTILE.get().m_20615_(world.level);
        slash.setProjectileType(type);
        slash.m_6034_(x, y, z);
        slash.m_20334_(dx, dy, dz);
        world.level.m_7967_(slash);
        return slash;
    }

    private Villager villager(double x, double y, double z) {
        Villager villager = EntityType.VILLAGER.m_20615_(world.level);
        villager.m_6034_(x, y, z);
        world.level.m_7967_(villager);
        return villager;
    }

    /**
     * Matches by identity, so only that exact sound event object is counted.
     */
    private long count(List<Level.Sound> sounds, Object event) {
        return sounds.stream().filter(s -> s.sound() == event).count();
    }

    @Test
    void fliesByItsMotionPlaysTheReturnSoundOnceAndExpiresAfter200Ticks() {
        // At 0.25 per tick from x 20.5, the slash is at 20.75 after one tick and at 20.5 + 200 ×
        // 0.25 = 70.5 after 200 ticks.
        ReaperSlashProjectileEntity slash = slash(ProjectileType.VERTICAL_SLASH, 20.5, 70, 0.5, 0.25, 0, 0);
        world.tick(1);
        assertEquals(20.75, slash.m_20185_(), 1e-9);
        assertEquals(70, slash.m_20186_(), 1e-9);
        // f_12516_ plays at volume 2.0 on the first tick and is not played again over the next 199
        // ticks.
        assertEquals(1, count(world.level.getSounds(), SoundEvents.f_12516_));
        assertEquals(2.0F, world.level.getSounds().stream().filter(s -> s.sound() == SoundEvents.f_12516_).findFirst().orElseThrow().volume());
        world.tick(199);
        assertEquals(1, count(world.level.getSounds(), SoundEvents.f_12516_), "first tick only");
        // The slash is still present after 200 ticks and gone after the 201st, so it is removed
        // only once its life passes 200 ticks.
        assertTrue(world.level.getAllEntities().contains(slash), "alive through its 200th tick");
        assertEquals(70.5, slash.m_20185_(), 1e-6);
        world.tick(1);
        assertTrue(slash.isRemoved());
        assertFalse(world.level.getAllEntities().contains(slash));
    }

    @Test
    void detonationHurtsAndPushesNonOwnersInItsBoxWithParticlesAndSound() {
        world.player.m_6034_(9.0, 64, 0.5); // the owner, inside the blast box
        // inDetection is 0.5 off the slash in z, inBlast is 2 along x and outside is 3 along x.
        // The asserted blast box runs from x 8 to 13, y 61 to 68 and z -2 to 3: 2.5 either side in
        // x and z, 3 below and 4 above.
        Villager inDetection = villager(10.5, 64, 1.0);
        Villager inBlast = villager(12.5, 64, 0.5);
        Villager outside = villager(13.5, 64, 0.5);
        ReaperSlashProjectileEntity slash = slash(ProjectileType.VERTICAL_SLASH, 10.5, 64, 0.5, 0, 0, 0);
        slash.setOwner(world.player);
        // Clearing what was recorded during setup leaves only what the detonation tick emits.
        world.level.getSounds().clear();
        world.level.getParticles().clear();

        world.serverTicks(1);

        assertTrue(slash.isRemoved());
        // Each hit takes 8 from 20 health, leaving 12. The owner at x 9.0 is inside the box but
        // keeps 20, and exactly two hurt events are posted.
        assertEquals(12.0F, inDetection.m_21223_(), 1e-4);
        assertEquals(12.0F, inBlast.m_21223_(), 1e-4);
        assertEquals(20.0F, outside.m_21223_(), 1e-4);
        assertEquals(20.0F, world.player.m_21223_(), 1e-4);
        assertEquals(2, HURTS.size());
        for (LivingHurtEvent hurt : HURTS) {
            // Each source is INDIRECT_MAGIC, with the slash returned by m_7640_ and the owner by
            // m_7639_.
            assertTrue(hurt.getSource().m_276093_(DamageTypes.INDIRECT_MAGIC));
            assertSame(slash, hurt.getSource().m_7640_());
            assertSame(world.player, hurt.getSource().m_7639_());
            assertEquals(8.0F, hurt.getAmount());
        }
        // The push is 1.5 along the horizontal offset from the slash. inDetection, offset only in
        // z, gets z 1.5 and x 0. inBlast, offset only in x, gets x 1.5.
        assertEquals(0, inDetection.m_20184_().f_82479_, 1e-6);
        assertEquals(1.5, inDetection.m_20184_().f_82481_, 1e-6);
        assertEquals(1.5, inBlast.m_20184_().f_82479_, 1e-6);
        assertEquals(0, outside.m_20184_().f_82479_, 1e-6);

        AABB blast = new AABB(8, 61, -2, 13, 68, 3);
        List<Level.Particle> explosions = world.level.getParticles().stream().filter(p -> p.type() == ParticleTypes.f_123813_).toList();
        // Twenty f_123813_ particles are emitted, each with count 1 and all inside the blast box.
        // f_11913_ plays once.
        assertEquals(20, explosions.size());
        for (Level.Particle p : explosions) {
            assertTrue(blast.contains(new Vec3(p.x(), p.y(), p.z())), p.toString());
            assertEquals(1, p.count());
        }
        assertEquals(1, count(world.level.getSounds(), SoundEvents.f_11913_));
    }

    @Test
    void hitTestAlongItsMotionDetonatesOnAnEntityOrABlock() {
        Villager ahead = villager(12.8, 64, 0.5);
        // Moving 1.5 from x 10.5, this slash would stop at 12.0 this tick, short of the villager
        // at 12.8, yet it still detonates on it.
        ReaperSlashProjectileEntity toEntity = slash(ProjectileType.VERTICAL_SLASH, 10.5, 64, 0.5, 1.5, 0, 0);
        // It starts 0.2 above y 64 and moves down 0.5, so its path crosses the floor within one
        // tick.
        ReaperSlashProjectileEntity toFloor = slash(ProjectileType.VERTICAL_SLASH, 30.5, 64.2, 0.5, 0, -0.5, 0);
        Villager dead = villager(12.8, 64, 20.5);
        // The villager is killed before the tick, and the slash on its line at z 20.5 passes
        // without detonating.
        dead.m_6469_(world.level.m_269111_().m_269264_(), 100F);
        ReaperSlashProjectileEntity pastDead = slash(ProjectileType.VERTICAL_SLASH, 10.5, 64, 20.5, 1.5, 0, 0);
        villager(10.5, 64, 40.5); // in its box and on its path
        // This slash finds its villager both in its box and on its downward path but detonates
        // once. The three f_11913_ sounds come from toEntity, toFloor and once.
        ReaperSlashProjectileEntity once = slash(ProjectileType.VERTICAL_SLASH, 10.5, 66.5, 40.5, 0, -1.5, 0);
        world.level.getSounds().clear();

        world.serverTicks(1);

        assertTrue(toEntity.isRemoved(), "the villager ahead is hit before the slash reaches it");
        assertEquals(12.0F, ahead.m_21223_(), 1e-4);
        assertTrue(toFloor.isRemoved(), "the floor below is hit");
        assertFalse(pastDead.isRemoved(), "a dead villager is not hit");
        assertTrue(once.isRemoved());
        assertEquals(3, count(world.level.getSounds(), SoundEvents.f_11913_), "set off by its box, the last is not hit again");
    }

    @Test
    void aClientSideSlashLeavesTheLocalPlayerAlone() {
        // On the client the slash has no owner. The local player stands 0.5 from it in x, inside
        // the box, and after one client tick still has motion x 0 and 20 health.
        ClientLevel client = new ClientLevel(63);
        Player local = new Player(client, "Local") {
            @Override public boolean m_7500_() { return false; }
        };
        local.m_6034_(11.0, 64, 0.5); // the caster, in the box of its slash, which has no owner on the client
        client.addEntity(local);
        ReaperSlashProjectileEntity slash = ModEntities.REAPER_SLASH_PROJECTILE.get().m_20615_(client);
        slash.m_6034_(10.5, 64, 0.5);
        client.addEntity(slash);

        client.tick();

        assertEquals(0, local.m_20184_().f_82479_, 1e-6);
        assertEquals(20.0F, local.m_21223_(), 1e-4);
    }

    @Test
    void ownerNeitherSetsItOffNorIsHurt() {
        // The owner stands 2 ahead of a diagonal slash moving 0.5 per tick. After 8 ticks the
        // slash is at 10.5 + 8 × 0.5 = 14.5, past the owner, not removed, and no hurt event was
        // posted.
        world.player.m_6034_(12.5, 64, 0.5);
        ReaperSlashProjectileEntity slash = slash(ProjectileType.DIAGONAL_SLASH, 10.5, 64, 0.5, 0.5, 0, 0);
        slash.setOwner(world.player);

        world.serverTicks(8); // its box and its path cross the owner

        assertFalse(slash.isRemoved());
        assertEquals(14.5, slash.m_20185_(), 1e-6);
        assertEquals(20.0F, world.player.m_21223_(), 1e-4);
        assertTrue(HURTS.isEmpty());
    }

    @Test
    void typeIsStoredAndPicksTheLoopingAnimation() {
        // A newly created slash defaults to VERTICAL_SLASH.
        assertEquals(ProjectileType.VERTICAL_SLASH, ModEntities.REAPER_SLASH_PROJECTILE.get().m_20615_(world.level).getProjectileType());
        // Indexed by type ordinal. Each slash is placed 20 apart in z.
        String[] names = {"animation.slash.projectile", "animation.slash.horizontal", "animation.slash.diagonal_projectile"};
        List<ReaperSlashProjectileEntity> slashes = new ArrayList<>();
        for (ProjectileType type : ProjectileType.values()) {
            ReaperSlashProjectileEntity slash = slash(type, 20.5, 70, 20.5 + 20 * type.ordinal(), 0, 0, 0);
            assertEquals(type, slash.getProjectileType());
            slashes.add(slash);
        }
        world.tick(30); // the client renders each slash once a tick
        for (ReaperSlashProjectileEntity slash : slashes) {
            // After 30 ticks, the "main" controller of each slash still has a current animation
            // whose name matches its type.
            var animation = slash.getAnimatableInstanceCache().getManagerForId(slash.m_19879_())
                    .getAnimationControllers().get("main").getCurrentAnimation();
            assertNotNull(animation, "still looping after 30 ticks");
            assertEquals(names[slash.getProjectileType().ordinal()], animation.name());
        }
    }

    @Test
    void typePicksTheDetectionBox() {
        // a villager 2 above, 2 along x and 2 along z of the slash: which of them set off each type
        double[][] spots = {{0, 2, 0}, {2, 0, 0}, {0, 0, 2}};
        // Rows are types by ordinal and columns are the spots. The first type is set off only from
        // 2 above, the second only from 2 along x, and the third from all three spots.
        boolean[][] expected = {{true, false, false}, {false, true, false}, {true, true, true}};
        List<ReaperSlashProjectileEntity> slashes = new ArrayList<>();
        for (int t = 0; t < 3; t++) {
            for (int s = 0; s < 3; s++) {
                // Each type and spot pair gets its own z, 30 apart at index 3t + s (t 1, s 2 gives
                // 30.5 + 150 = 180.5), so each slash is near only its own villager. Removal after
                // one server tick shows whether that spot set it off.
                double z = 30.5 + 30 * (3 * t + s);
                villager(20.5 + spots[s][0], 64 + spots[s][1], z + spots[s][2]);
                slashes.add(slash(ProjectileType.values()[t], 20.5, 64, z, 0, 0, 0));
            }
        }
        world.serverTicks(1);
        for (int t = 0; t < 3; t++) {
            for (int s = 0; s < 3; s++) {
                assertEquals(expected[t][s], slashes.get(3 * t + s).isRemoved(), ProjectileType.values()[t] + " spot " + s);
            }
        }
    }

    @Test
    void savedLifeTicksCarryOverToTheReloadedSlash() {
        ReaperSlashProjectileEntity slash = slash(ProjectileType.VERTICAL_SLASH, 20.5, 70, 0.5, 0, 0, 0);
        world.serverTicks(150);
        CompoundTag tag = new CompoundTag();
        slash.m_7380_(tag);
        // After 150 server ticks, the saved tag holds LifeTicks 150.
        assertEquals(150, tag.m_128451_("LifeTicks"));

        ReaperSlashProjectileEntity reloaded = slash(ProjectileType.VERTICAL_SLASH, 20.5, 70, 40.5, 0, 0, 0);
        // Loading the tag into a fresh slash carries the count over. It survives 50 more ticks,
        // reaching 200, and the 201st removes it, matching the first test.
        reloaded.m_7378_(tag);
        world.serverTicks(50);
        assertFalse(reloaded.isRemoved(), "50 ticks of life were left");
        world.serverTicks(1);
        assertTrue(reloaded.isRemoved());
    }

    @Test
    void aReloadedSlashSavesItsOwnerAgainBeforeFindingIt() {
        CompoundTag tag = new CompoundTag();
        // The random UUID matches no entity in the level, so the owner cannot be found, yet saving
        // writes the same UUID back.
        tag.m_128362_("Owner", UUID.randomUUID());
        ReaperSlashProjectileEntity reloaded = slash(ProjectileType.VERTICAL_SLASH, 20.5, 70, 0.5, 0, 0, 0);
        reloaded.m_7378_(tag);
        CompoundTag saved = new CompoundTag();
        reloaded.m_7380_(saved);
        assertEquals(tag.m_128342_("Owner"), saved.m_128342_("Owner"));
    }
}
