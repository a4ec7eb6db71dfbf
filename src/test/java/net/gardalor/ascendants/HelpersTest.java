/*
 * Calls each particle, sound, shield, debug-box, messaging, spawning and custom-lightning helper
 * on the test world's server level. Where it matters, the same call also goes to a separate client
 * level. It then reads back the particles, sounds, entities, chat and log they produced. Server
 * levels are expected to send particle packets, often with count 0 and a speed; client levels add
 * particles one by one; spawning works only on a server level.
 */
package net.gardalor.ascendants;

import static net.gardalor.ascendants.particle.ParticleHandler.*;
import static net.gardalor.ascendants.util.EntityUtils.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.util.*;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.gardalor.ascendants.custom.CustomLightningBolt;
import net.gardalor.ascendants.entity.ModEntities;
import net.gardalor.ascendants.entity.corrupted_spike.CorruptedSpike;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.*;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.Level.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.*;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** Issue 11: each helper on the server level and on a client level. */
class HelpersTest {
    private static final ParticleOptions FLAME = ParticleTypes.f_123744_, FLASH = ParticleTypes.f_123747_;
    private static final EntityType<Monster> ZOMBIE = EntityType.ZOMBIE;
    /**
     * The centre (1, 70, 2) that most particle calls below use, so at(p).equals(C) checks that a
     * particle started exactly there.
     */
    private static final Vec3 C = new Vec3(1, 70, 2);
    private final TestWorld w = new TestWorld();
    private final ClientLevel client = new ClientLevel(63);

    /**
     * Runs a call against the server level and then the client level, so each level records its
     * own list in the same order.
     */
    private void both(Consumer<Level> call) { call.accept(w.level); call.accept(client); }
    private List<Particle> srv() { return w.level.getParticles(); }
    private List<Particle> cli() { return client.getParticles(); }
    private static Vec3 at(Particle p) { return new Vec3(p.x(), p.y(), p.z()); }
    private static Vec3 vel(Particle p) { return new Vec3(p.dx(), p.dy(), p.dz()); }
    private static Vec3 at(Sound s) { return new Vec3(s.x(), s.y(), s.z()); }
    private static boolean near(Vec3 a, Vec3 b, double d) { return Math.abs(a.f_82479_ - b.f_82479_) <= d
            && Math.abs(a.f_82480_ - b.f_82480_) <= d && Math.abs(a.f_82481_ - b.f_82481_) <= d; }
    /**
     * (random - 0.5) lies in [-0.5, 0.5); times size 4 gives [-2, 2), and dividing by 2, 4 and 8
     * bounds x, y and z by 1, 0.5 and 0.25.
     */
    private static boolean inBox(Vec3 v) { // (random - 0.5) x size 4 / divider (2, 4, 8)
        return Math.abs(v.f_82479_) <= 1 && Math.abs(v.f_82480_) <= 0.5 && Math.abs(v.f_82481_) <= 0.25;
    }

    @Test
    void entitySoundPlaysAtTheEntityWithPitchInRange() {
        // With pitch variance 0.2, every pitch is expected in [0.8, 1.0], the volume as passed and
        // the position the player's own.
        for (int i = 0; i < 50; i++) UniversalUtils.playEntitySoundEvent(w.player, SoundEvents.f_12090_, 0.7F, 0.2F);
        assertEquals(50, w.level.getSounds().size());
        for (Sound s : w.level.getSounds())
            assertTrue(s.sound() == SoundEvents.f_12090_ && at(s).equals(new Vec3(0.5, 64, 0.5)) && s.volume() == 0.7F
                    && s.pitch() >= 0.8F - 1e-6 && s.pitch() <= 1.0F, s.toString());
    }

    @Test
    void breakShieldCoolsDownARaisedShieldAndLowersItOnly() {
        w.player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42740_));
        // The shield is raised in the off hand; after the call it is lowered and on cooldown for
        // exactly 40 ticks, still cooling after 39 and clear after 40.
        w.player.startUsingItem(InteractionHand.OFF_HAND);
        new UniversalUtils().breakPlayerShield(w.player, 40);
        assertFalse(w.player.m_21254_());
        w.tick(39);
        assertTrue(w.player.m_36335_().m_41519_(Items.f_42740_));
        w.tick(1);
        assertFalse(w.player.m_36335_().m_41519_(Items.f_42740_));

        w.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_INGOT));
        w.player.startUsingItem(InteractionHand.MAIN_HAND);
        // An item that isn't a shield keeps being used and gets no cooldown.
        new UniversalUtils().breakPlayerShield(w.player, 40);
        assertEquals(Items.IRON_INGOT, w.player.m_21211_().m_41720_());
        assertFalse(w.player.m_36335_().m_41519_(Items.IRON_INGOT));
    }

    @Test
    void debugBoxDrawsCornersAndEdgesOnServerOnly() {
        new UniversalUtils().DebugDrawAABBInflate(w.player, 1F, 0.5F);
        AABB b = w.player.m_20191_().m_82377_(1, 0.5, 1);
        double[][] e = {{b.f_82288_, b.f_82291_}, {b.f_82289_, b.f_82292_}, {b.f_82290_, b.f_82293_}};
        // Eight corners plus 11 points along each of the 12 edges: 8 + 132 = 140 motionless flame
        // particles.
        assertEquals(8 + 12 * 11, srv().size());
        assertTrue(srv().stream().allMatch(p -> p.type() == FLAME && p.count() == 1 && vel(p).equals(Vec3.f_82478_)));
        // k picks the axis an edge runs along, and a % 2 and a / 2 choose min or max on the other
        // two axes, giving the four edges parallel to k; t samples each edge at 0, 0.5 and 1.
        for (int k = 0; k < 3; k++) for (int a = 0; a < 4; a++) for (double t : new double[]{0, 0.5, 1}) {
            double[] v = new double[3]; // both ends and the middle of each edge
            v[(k + 1) % 3] = e[(k + 1) % 3][a % 2];
            v[(k + 2) % 3] = e[(k + 2) % 3][a / 2];
            v[k] = e[k][0] + (e[k][1] - e[k][0]) * t;
            assertTrue(srv().stream().anyMatch(p -> near(at(p), new Vec3(v[0], v[1], v[2]), 1e-9)), "none at t " + t);
        }
        // On a client level the box draws nothing.
        new UniversalUtils().DebugDrawAABBInflate(ZOMBIE.m_20615_(client), 1F, 0.5F);
        assertTrue(cli().isEmpty());
    }

    @Test
    void clientMessageIsSentAsItIs() {
        // The text is delivered unchanged, not treated as a translation key or format string.
        UniversalUtils.SEND_CLIENT_MESSAGE(w.player, "item.minecraft.shield %s");
        assertEquals(List.of("item.minecraft.shield %s"), w.player.getChat());
    }

    @Test
    void loggerInfoLogsTheMessage() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        // System.err is restored in finally, so a failing call doesn't leave later output
        // captured.
        try { UniversalUtils.LOGGER_INFO("helpers test line"); } finally { System.setErr(err); }
        assertTrue(out.toString().matches("(?s).*INFO.*helpers test line.*"), out.toString());
    }

    @Test
    void sphereAndSphereListsSendUnitSpherePointsTimesSize() {
        List<Vec3> pts = getSphereParticleCords(20, 2F);
        // Every sphere point has a length equal to the size, 2.
        for (Vec3 p : pts) assertEquals(2.0, p.m_82553_(), 1e-9);
        both(l -> particleSphere(l, 20, 1, 70, 2, FLAME, 2F));
        for (int i = 0; i < 20; i++) {
            Vec3 p = pts.get(i), o = p.m_82490_(0.1), s = p.m_82490_(0.5);
            // On the server a particle starts 0.1 × point from the centre, with count 0, 0.5 ×
            // point as delta and speed 0.2. On the client it sits at the centre with the point
            // itself as velocity.
            assertEquals(new Particle(FLAME, 1 + o.f_82479_, 70 + o.f_82480_, 2 + o.f_82481_, 0, s.f_82479_, s.f_82480_, s.f_82481_, 0.2), srv().get(i));
            assertEquals(new Particle(FLAME, 1, 70, 2, 1, p.f_82479_, p.f_82480_, p.f_82481_, 0), cli().get(i));
        }
        both(l -> particleSphereList(l, 5, 1, 70, 2, 1F, FLASH, FLAME));
        both(l -> particleSphereList(l, 5, 1, 70, 2, List.of(FLASH), 1F));
        for (List<Particle> ps : List.of(srv(), cli())) {
            // 20 sphere particles come first, then 5 each of FLASH and FLAME from the varargs call
            // and 5 FLASH from the list call. That places FLASH at 20-24 and 30-34 and FLAME at
            // 25-29.
            assertEquals(35, ps.size());
            for (int i = 20; i < 35; i++) assertEquals(i < 25 || i >= 30 ? FLASH : FLAME, ps.get(i).type());
        }
    }

    @Test
    void burstSendsFromTheCenterAtSizeSpeed() {
        both(l -> particleSphereBurst(l, 30, 1, 70, 2, FLAME, 3F));
        for (List<Particle> ps : List.of(srv(), cli())) {
            assertEquals(30, ps.size());
            // Each particle starts at C and moves at a speed equal to the size, 3; the server
            // sends it with count 0 and speed 0.3.
            for (Particle p : ps) assertTrue(at(p).equals(C) && Math.abs(vel(p).m_82553_() - 3) < 1e-9, p.toString());
        }
        assertTrue(srv().stream().allMatch(p -> p.count() == 0 && p.speed() == 0.3));
    }

    @Test
    void outburstMapAndCordsStayWithinSizeOverDivider() {
        Vec3 div = new Vec3(2, 4, 8);
        both(l -> particleOutburst(l, 30, 1, 70, 2, FLAME, div, 4F));
        both(l -> particleOutburstMap(l, 10, 1, 70, 2, Map.of(FLASH, div, FLAME, div), 4F));
        for (List<Particle> ps : List.of(srv(), cli())) {
            // 30 from the outburst plus 10 for each of the map's two types gives 50, 10 of them
            // FLASH.
            assertEquals(50, ps.size());
            assertEquals(10, ps.stream().filter(p -> p.type() == FLASH).count());
            assertTrue(ps.stream().allMatch(p -> at(p).equals(C) && inBox(vel(p))));
        }
        assertTrue(srv().stream().allMatch(p -> p.count() == 0 && p.speed() == 0.2));
        // The list and array forms return as many offsets as asked for, all inside the same box.
        List<Vec3> list = getParticleOutburstCords(7, div, 4);
        Vec3[] array = getParticleOutburstCordsArray(9, div, 4);
        assertEquals(List.of(7, 9), List.of(list.size(), array.length));
        assertTrue(Stream.concat(list.stream(), Stream.of(array)).allMatch(HelpersTest::inBox));
    }

    @Test
    void flashSendsTenWithinTheExpansion() {
        both(l -> flashParticle(l, 1, 70, 2, 0xFFFFFF, 4F));
        // The server sends one packet of 10 with spread 2 on each axis, half the expansion of 4;
        // the client adds 10 still particles within 2 of C.
        assertEquals(List.of(new Particle(FLASH, 1, 70, 2, 10, 2, 2, 2, 0)), srv());
        assertEquals(10, cli().size());
        assertTrue(cli().stream().allMatch(p -> p.type() == FLASH && near(at(p), C, 2) && vel(p).equals(Vec3.f_82478_)));
    }

    @Test
    void chainLightningSendsThreeSegmentsABlockAlongTheLine() {
        both(l -> chainLightning(l, new Vec3(0, 64, 0), new Vec3(2, 64, 0)));
        both(l -> chainLightning(l, new Vector3f(5, 64, 0), new Vector3f(5, 64, 1.5F)));
        for (List<Particle> ps : List.of(srv(), cli())) {
            assertEquals(6 + 4, ps.size());
            for (int i = 0; i < 10; i++) {
                Vec3 on = i < 6 ? new Vec3(2.0 * i / 6, 64, 0) : new Vec3(5, 64, 1.5 * (i - 6) / 4);
                Particle p = ps.get(i);
                assertTrue(p.type() == ParticleTypes.f_175830_ && p.count() == 1 && near(at(p), on, 0.15), p + " off " + on);
            }
        }
    }

    @Test
    void singleParticleAndListSendOneEach() {
        both(l -> singleParticle(l, FLAME, 1, 70, 2, 0.1, 0.2, 0.3));
        both(l -> singleParticleList(l, 1, 70, 2, 0.1, 0.2, 0.3, FLASH, FLAME));
        List<ParticleOptions> types = List.of(FLAME, FLASH, FLAME);
        // The server sends count 0 with speed 0.1, and the client adds each with count 1 and speed
        // 0; the varargs keep their order after the single call's FLAME.
        assertEquals(types.stream().map(t -> new Particle(t, 1, 70, 2, 0, 0.1, 0.2, 0.3, 0.1)).toList(), srv());
        assertEquals(types.stream().map(t -> new Particle(t, 1, 70, 2, 1, 0.1, 0.2, 0.3, 0)).toList(), cli());
    }

    @Test
    void spawnFormsAddANewEntityAtThePositionOnAServerLevel() {
        // Eight zombies at one spot, each persistent and turned to a yaw in [0, 360); at least two
        // yaws differ, so the rotation is random.
        List<Monster> zs = Stream.generate(() -> spawnEntity(w.level, ZOMBIE, 3, 64, 4).orElseThrow()).limit(8).toList();
        LightningBolt bolt = spawnEntity(w.level, EntityType.f_20465_, 5, 64, 6, 90F).orElseThrow();
        List<String> seen = new ArrayList<>();
        // The pre-spawn action sees the entity already persistent and at its position, and runs
        // exactly once.
        Monster z = spawnEntity(w.level, ZOMBIE, 7, 65, 8, e -> seen.add(e.isPersistenceRequired() + " " + e.m_20182_())).orElseThrow();
        List<Entity> all = w.level.getAllEntities();
        // 11 = the player, 8 zombies, the bolt and the last zombie.
        assertTrue(all.size() == 11 && all.containsAll(zs) && all.containsAll(List.of(bolt, z)));
        assertTrue(zs.stream().allMatch(e -> e.isPersistenceRequired() && e.m_20182_().equals(new Vec3(3, 64, 4))
                && e.m_146908_() >= 0 && e.m_146908_() < 360));
        assertTrue(zs.stream().map(Monster::m_146908_).distinct().count() > 1, "random rotation");
        assertTrue(bolt.m_20182_().equals(new Vec3(5, 64, 6)) && bolt.m_146908_() == 90F);
        assertEquals(List.of("true (7.0, 65.0, 8.0)"), seen);
    }

    @Test
    void spawnOnAClientLevelOrWithAThrowingPreSpawnActionAddsNothing() {
        // On a client level every spawn form returns an empty Optional and the level keeps no
        // entity.
        assertTrue(spawnEntity(client, ZOMBIE, 3, 64, 4).isEmpty());
        assertTrue(spawnEntity(client, ZOMBIE, 3, 64, 4, 90F).isEmpty());
        assertTrue(spawnEntity(client, ZOMBIE, 3, 64, 4, e -> { }).isEmpty());
        assertTrue(spawnEntityWithOwner(client, ModEntities.CORRUPTED_SPIKE.get(), 3, 64, 4, w.player).isEmpty());
        assertTrue(client.getAllEntities().isEmpty());
        // A throwing pre-spawn action also gives empty, and nothing but the player stays in the
        // level.
        assertTrue(spawnEntity(w.level, ZOMBIE, 3, 64, 4, e -> { throw new IllegalStateException(); }).isEmpty());
        assertEquals(List.of(w.player), w.level.getAllEntities());
    }

    @Test
    void spawnWithOwnerMakesASpikeOwnedByTheEntity() {
        CorruptedSpike spike = spawnEntityWithOwner(w.level, ModEntities.CORRUPTED_SPIKE.get(), 3, 64, 4, w.player).orElseThrow();
        // The owner is the given entity, and the spike joins the level at the requested position.
        assertSame(w.player, spike.getOwner());
        assertEquals(List.of(w.player, spike), w.level.getAllEntities());
        assertEquals(new Vec3(3, 64, 4), spike.m_20182_());
    }

    @Test
    void lightningOnClientPlaysThunderAndImpactThenGoes() {
        CustomLightningBolt bolt = new CustomLightningBolt(client, 1.5, 64, 2.5, false);
        client.addEntity(bolt);
        // One client tick plays thunder at volume 10000 with pitch in [0.8, 1], then impact at
        // volume 2 with pitch in [0.5, 0.7], both at the bolt, after which the bolt is removed.
        client.tick();
        List<Sound> s = client.getSounds();
        assertEquals(List.of(SoundEvents.f_12090_, SoundEvents.f_12089_), s.stream().map(Sound::sound).toList());
        assertTrue(s.stream().allMatch(x -> at(x).equals(new Vec3(1.5, 64, 2.5))));
        assertTrue(s.get(0).volume() == 10000F && s.get(0).pitch() >= 0.8F && s.get(0).pitch() <= 1F);
        assertTrue(s.get(1).volume() == 2F && s.get(1).pitch() >= 0.5F && s.get(1).pitch() <= 0.7F);
        assertTrue(bolt.isRemoved() && client.getAllEntities().isEmpty());
    }

    @Test
    void lightningOnServerGoesWithoutSoundFireOrDamage() {
        CustomLightningBolt bolt = new CustomLightningBolt(w.level, 0.5, 64, 0.5, false);
        w.level.m_7967_(bolt);
        // One server tick removes the bolt, with no sound, no fire block at its foot and the
        // player's health still 20.
        w.serverTicks(1);
        assertTrue(bolt.isRemoved() && w.level.getSounds().isEmpty());
        assertEquals(List.of(w.player), w.level.getAllEntities());
        assertEquals(Blocks.AIR.m_49966_(), w.level.m_8055_(new BlockPos(0, 64, 0)));
        assertEquals(20F, w.player.m_21223_());
    }
}
