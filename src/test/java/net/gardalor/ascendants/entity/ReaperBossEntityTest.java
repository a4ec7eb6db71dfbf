/*
 * Drives ReaperBossEntity instances through their lifecycle. Each test method gets its own
 * TestWorld through the field initializer, because JUnit Jupiter builds a new instance per test by
 * default. The tests cover the 75-tick spawn phase and the boss bar. They also cover boss-music
 * packets to nearby players, which damage sources and ranges are accepted, and the timed death
 * sequence with its drops. Saving and loading, forced idle and riding are covered as well. Helpers
 * read the private bossEvent field through reflection, collect world entities by class, and turn
 * sent BossMusicPacket objects back into text through the packet's own encoder.
 */
package net.gardalor.ascendants.entity;

import static net.gardalor.ascendants.entity.ReaperBossEntity.ReaperStates.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.gardalor.ascendants.TestWorld;
import net.gardalor.ascendants.item.ModItems;
import net.gardalor.ascendants.network.BossMusicPacket;
import net.gardalor.ascendants.sound.ModSounds;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

class ReaperBossEntityTest {
    private final TestWorld w = new TestWorld();
    /**
     * Damage-source factory taken from the level, shared by every test in the instance.
     */
    private final DamageSources damage = w.level.m_269111_();

    /**
     * Reflection on the private bossEvent field; a renamed field makes getDeclaredField throw.
     */
    private static ServerBossEvent bar(ReaperBossEntity reaper) throws Exception {
        Field f = ReaperBossEntity.class.getDeclaredField("bossEvent");
        f.setAccessible(true);
        return (ServerBossEvent) f.get(reaper);
    }

    private <T> List<T> all(Class<T> type) {
        return w.level.getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * Item entities whose stack holds the given item, for counting loot by kind.
     */
    private List<ItemEntity> drops(net.minecraft.world.item.Item item) {
        return all(ItemEntity.class).stream().filter(e -> e.getItem().m_41720_() == item).toList();
    }

    /** "id:play" of each BossMusicPacket sent to the player, read back through the packet's own encoder. */
    private static List<String> music(ServerPlayer player) {
        // Each packet is encoded into a fresh buffer and read back as an int then a boolean,
        // giving strings such as 42:true.
        return player.f_8906_.f_9742_.getSent().stream().filter(BossMusicPacket.class::isInstance).map(p -> {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            BossMusicPacket.encode((BossMusicPacket) p, buf);
            return buf.readInt() + ":" + buf.readBoolean();
        }).toList();
    }

    /**
     * The 1e-6 tolerance lets positions computed with trigonometry compare equal.
     */
    private static void assertAt(Entity e, double x, double y, double z) {
        assertEquals(x, e.m_20185_(), 1e-6);
        assertEquals(y, e.m_20186_(), 1e-6);
        assertEquals(z, e.m_20189_(), 1e-6);
    }

    @Test
    void spawnPhaseFreezesAndRefusesDamageFor75Ticks() {
        ReaperBossEntity reaper = w.reaper(5.5, 70, 0.5, 0F); // in the air: it would fall if not frozen
        assertEquals(SPAWN, reaper.getState());
        assertTrue(reaper.isSpawning());
        // Forty ticks in, mid-spawn, even a player attack is refused.
        w.serverTicks(40);
        assertFalse(reaper.m_6469_(damage.playerAttack(w.player), 20F));
        // At 74 ticks it is still in SPAWN, at its full 300 health and unmoved in the air; the
        // 75th tick switches it to IDLE.
        w.serverTicks(34);
        assertEquals(300F, reaper.m_21223_());
        assertEquals(SPAWN, reaper.getState());
        assertAt(reaper, 5.5, 70, 0.5);
        w.serverTicks(1);
        assertEquals(IDLE, reaper.getState());
        assertFalse(reaper.isSpawning());
        // Three more ticks show it falling once unfrozen.
        w.serverTicks(3);
        assertTrue(reaper.m_20186_() < 70);
    }

    @Test
    void bossBarHoldsPlayersAndFollowsHealth() throws Exception {
        // The bar takes in the player 300 blocks away and then a player added later, in join
        // order.
        ReaperBossEntity reaper = w.reaper(0.5, 64, 300.5, 0F);
        ServerBossEvent bar = bar(reaper);
        assertEquals(List.of(w.player), List.copyOf(bar.getPlayers()));
        ServerPlayer late = w.addPlayer(0.5, 64, 290.5);
        assertEquals(List.of(w.player, late), List.copyOf(bar.getPlayers()));
        reaper.m_21153_(150F);
        // 150 of the 300 maximum shows as progress 0.5 after one server tick.
        w.serverTicks(1);
        assertEquals(0.5F, bar.getProgress(), 1e-6);
        // m_146870_ empties the bar at once, without a further tick.
        reaper.m_146870_();
        assertTrue(bar.getPlayers().isEmpty());
    }

    @Test
    void bossMusicGoesToPlayersWithin128Blocks() {
        // far is 190 blocks from the Reaper at z 10.5, past the 128 limit; the main player is 10
        // blocks away.
        ServerPlayer far = w.addPlayer(0.5, 64, 200.5);
        ReaperBossEntity reaper = w.reaper(0.5, 64, 10.5, 0F);
        w.serverTicks(75);
        String id = reaper.m_19879_() + ":";
        // One play packet (true) per server tick through the whole 75-tick spawn phase.
        assertEquals(75, music(w.player).size());
        assertEquals(Set.of(id + "true"), Set.copyOf(music(w.player)));
        assertTrue(music(far).isEmpty());
        // Clearing the record isolates the packet sent after the kill.
        w.player.f_8906_.f_9742_.getSent().clear();
        // 1000 damage after spawn kills it, and the next tick sends one stop packet (false), again
        // only to the near player.
        assertTrue(reaper.m_6469_(damage.m_269264_(), 1000F));
        w.serverTicks(1);
        assertEquals(List.of(id + "false"), music(w.player));
        assertTrue(music(far).isEmpty());
    }

    @Test
    void damageRules() {
        ReaperBossEntity reaper = w.reaper(0.5, 64, 20.5, 0F); // 20 blocks from w.player
        ServerPlayer far = w.addPlayer(0.5, 64, 45.5);        // 25 blocks away
        w.serverTicks(75);
        // Refused with health unchanged: fall damage, and a melee attack from the player 25 blocks
        // away.
        assertFalse(reaper.m_6469_(damage.fall(), 50F));
        assertFalse(reaper.m_6469_(damage.playerAttack(far), 50F));
        assertEquals(300F, reaper.m_21223_());
        // An arrow from that same far player is accepted, but 50 damage removes only 10, a fifth.
        assertTrue(reaper.m_6469_(damage.arrow(far, far), 50F));
        assertEquals(290F, reaper.m_21223_(), 1e-4);
        // Zeroed between hurts, as elsewhere, so the previous hurt does not block the next.
        reaper.f_19802_ = 0;
        // A melee attack from 20 blocks is taken in full: 290 − 50 = 240.
        assertTrue(reaper.m_6469_(damage.playerAttack(w.player), 50F));
        assertEquals(240F, reaper.m_21223_(), 1e-4);
        reaper.f_19802_ = 0;
        // The m_269264_ source is taken in full too: 240 − 40 = 200.
        assertTrue(reaper.m_6469_(damage.m_269264_(), 40F));
        assertEquals(200F, reaper.m_21223_(), 1e-4);
    }

    @Test
    void deathSequenceDropsOnceAndRemoves() throws Exception {
        ReaperBossEntity reaper = w.reaper(0.5, 64, 6.5, 0F);
        w.serverTicks(75);
        // A lethal hit does not kill: the Reaper enters DEATH, held at 0.1 health.
        assertTrue(reaper.m_6469_(damage.playerAttack(w.player), 1000F));
        assertEquals(DEATH, reaper.getState());
        assertEquals(0.1F, reaper.m_21223_(), 1e-6);
        float yaw = reaper.f_20883_;
        Vec3 pos = reaper.m_20182_();
        w.player.m_6034_(10.5, 64, 6.5); // the Reaper would turn to look at it
        // After 84 ticks of the sequence nothing has dropped and the Reaper is still present; the
        // 85th tick drops the loot and removes it.
        w.serverTicks(84);
        assertFalse(reaper.m_6469_(damage.m_269264_(), 5000F)); // over the last hit: the cooldown alone would let it in
        // Both yaw readings stay at the value recorded when dying, although the player moved
        // beside it.
        assertEquals(yaw, reaper.f_20883_);
        assertEquals(yaw, reaper.m_146908_());
        assertTrue(all(ItemEntity.class).isEmpty());
        assertFalse(reaper.isRemoved());
        // Clearing the recorded sounds and particles isolates what the final tick emits.
        w.level.getSounds().clear();
        w.level.getParticles().clear();

        w.serverTicks(1);
        // One soul and two to four cloth, all glowing and placed exactly at the position recorded
        // at death.
        assertEquals(1, drops(ModItems.REAPER_SOUL.get()).size());
        int cloth = drops(ModItems.WRAITHCLOTH.get()).size();
        assertTrue(cloth >= 2 && cloth <= 4, "cloth " + cloth);
        for (ItemEntity item : all(ItemEntity.class)) {
            assertTrue(item.isCurrentlyGlowing());
            assertEquals(pos, item.m_20182_());
        }
        // A single experience orb worth 60.
        assertEquals(List.of(60), all(ExperienceOrb.class).stream().map(ExperienceOrb::getValue).toList());
        Set<Object> sounds = w.level.getSounds().stream().map(Level.Sound::sound).collect(Collectors.toSet());
        assertTrue(sounds.contains(ModSounds.REAPER_DEATH_ROAR.get()) && sounds.contains(SoundEvents.f_11913_), sounds.toString());
        assertEquals(Set.of(ParticleTypes.f_123745_, ParticleTypes.f_123755_, ParticleTypes.f_123790_),
                w.level.getParticles().stream().map(Level.Particle::type).collect(Collectors.toSet()));
        assertEquals(Entity.RemovalReason.KILLED, reaper.getRemovalReason());
        assertTrue(bar(reaper).getPlayers().isEmpty());
        // Five more ticks add nothing, so the loot drops only once.
        w.serverTicks(5);
        assertEquals(1 + cloth, all(ItemEntity.class).size());
        assertEquals(1, all(ExperienceOrb.class).size());

        // Health set to 0 directly: the sequence starts on the next tick.
        ReaperBossEntity other = w.reaper(0.5, 64, -20.5, 0F);
        // Setting health to zero skips hurt handling, yet the next tick enters DEATH at 0.1; 85
        // ticks on, its soul has dropped (two in the world) and it is removed.
        w.serverTicks(75);
        other.m_21153_(0F);
        w.serverTicks(1);
        assertEquals(DEATH, other.getState());
        assertEquals(0.1F, other.m_21223_(), 1e-6);
        w.serverTicks(85);
        assertEquals(2, drops(ModItems.REAPER_SOUL.get()).size());
        assertTrue(other.isRemoved());
    }

    @Test
    void savingKeepsStateTicksAndFlags() {
        ReaperBossEntity spawning = w.reaper(0.5, 64, 300.5, 0F);
        // 30 of the 75 spawn ticks pass before saving.
        w.serverTicks(30);
        spawning.setLastAttackState(ATTACK_SLASH);
        CompoundTag tag = new CompoundTag();
        spawning.m_7380_(tag);
        // The original is discarded so that only the copy ticks on.
        spawning.m_146870_();
        ReaperBossEntity copy = ModEntities.REAPER.get().m_20615_(w.level);
        // Loading restores SPAWN and the last attack, and saving again gives an equal tag, so save
        // and load round-trip.
        copy.m_7378_(tag);
        assertEquals(SPAWN, copy.getState());
        assertEquals(ATTACK_SLASH, copy.getLastAttackState());
        CompoundTag again = new CompoundTag();
        copy.m_7380_(again);
        assertEquals(tag, again);
        copy.m_6034_(0.5, 64, 300.5);
        w.level.m_7967_(copy);
        // 44 ticks leave the copy still spawning: 30 saved plus 44 is 74.
        w.serverTicks(44);
        assertTrue(copy.isSpawning());
        w.serverTicks(1); // 30 saved + 45 = 75
        assertEquals(IDLE, copy.getState());
        assertFalse(copy.isSpawning());

        // A null last attack is saved as "NONE" and read back as null.
        copy.setLastAttackState(null);
        CompoundTag none = new CompoundTag();
        copy.m_7380_(none);
        // A null last attack is written as the string NONE under LastAttackState.
        assertEquals("NONE", none.m_128461_("LastAttackState"));
        ReaperBossEntity loaded = ModEntities.REAPER.get().m_20615_(w.level);
        loaded.setLastAttackState(ATTACK_SLASH);
        // Loading overwrites the attack set just before with null, and since the tag was saved
        // after spawning ended, the Reaper loads as IDLE.
        loaded.m_7378_(none);
        assertNull(loaded.getLastAttackState());
        assertEquals(IDLE, loaded.getState());
        assertFalse(loaded.isSpawning());

        // Dying, then after its loot dropped: the flags travel, and a reload does not drop again.
        copy.m_6469_(damage.m_269264_(), 1000F);
        w.serverTicks(10);
        CompoundTag dying = new CompoundTag();
        copy.m_7380_(dying);
        assertEquals(10, dying.m_128451_("DeathTicks"));
        ReaperBossEntity dyingCopy = ModEntities.REAPER.get().m_20615_(w.level);
        // A copy loaded mid-death resumes in DEATH at 10 ticks and saves back an identical tag; it
        // is never added to the world.
        dyingCopy.m_7378_(dying);
        assertEquals(DEATH, dyingCopy.getState());
        assertEquals(10, dyingCopy.getDeathTicks());
        CompoundTag dyingAgain = new CompoundTag();
        dyingCopy.m_7380_(dyingAgain);
        assertEquals(dying, dyingAgain);
        // 75 more ticks bring the copy to 85 death ticks, so its single soul drops.
        w.serverTicks(75);
        assertEquals(1, drops(ModItems.REAPER_SOUL.get()).size());
        CompoundTag dropped = new CompoundTag();
        copy.m_7380_(dropped);
        assertTrue(dropped.m_128471_("HasDroppedLoot"));
        ReaperBossEntity reloaded = ModEntities.REAPER.get().m_20615_(w.level);
        // A Reaper loaded from the HasDroppedLoot tag and added to the world drops nothing in
        // three ticks: soul and orb counts stay at one.
        reloaded.m_7378_(dropped);
        reloaded.m_6034_(0.5, 64, 300.5);
        w.level.m_7967_(reloaded);
        w.serverTicks(3);
        assertEquals(1, drops(ModItems.REAPER_SOUL.get()).size());
        assertEquals(1, all(ExperienceOrb.class).size());
    }

    @Test
    void forcedIdleHoldsStillThenClearsLastAttack() {
        ReaperBossEntity reaper = w.reaper(0.5, 70, 300.5, 0F); // in the air, far from players
        w.serverTicks(75);
        reaper.setLastAttackState(ATTACK_SLASH);
        // Ten ticks of forced idle: the last attack is kept through tick 9 and cleared on tick 10,
        // and the Reaper hangs in the air until then.
        reaper.startForcedIdle(10);
        w.serverTicks(9);
        assertTrue(reaper.isForcedIdle());
        assertEquals(ATTACK_SLASH, reaper.getLastAttackState());
        w.serverTicks(1);
        assertFalse(reaper.isForcedIdle());
        assertNull(reaper.getLastAttackState());
        assertAt(reaper, 0.5, 70, 300.5);
        // Afterwards it falls.
        w.serverTicks(3);
        assertTrue(reaper.m_20186_() < 70);
    }

    @Test
    void ridersSitAtHandOrFallbackAndDismountBeside() {
        ReaperBossEntity reaper = w.reaper(0.5, 64, 300.5, 0F);
        ServerPlayer rider = w.player;
        // Before any hand position is set, the rider sits 2 blocks out along body yaw plus 90° and
        // 2.5 above the Reaper's feet.
        assertTrue(rider.m_7998_(reaper, true));
        w.serverTicks(1);
        // Yaw plus 90° in radians; cos and sin give the x and z of the side offset.
        double a = Math.toRadians(reaper.f_20883_ + 90);
        double sideX = reaper.m_20185_() + 2 * Math.cos(a), sideZ = reaper.m_20189_() + 2 * Math.sin(a);
        assertAt(rider, sideX, reaper.m_20186_() + 2.5, sideZ);
        // Once a hand position is given, the next tick places the rider exactly there.
        reaper.updateHandPosition(new Vec3(3.25, 67.5, 299.0));
        w.serverTicks(1);
        assertAt(rider, 3.25, 67.5, 299.0);
        // Dismounting uses the same side offset, but 1.5 above the feet instead of 2.5, and the
        // rider is no longer a passenger.
        rider.m_8127_();
        a = Math.toRadians(reaper.f_20883_ + 90);
        assertAt(rider, reaper.m_20185_() + 2 * Math.cos(a), reaper.m_20186_() + 1.5, reaper.m_20189_() + 2 * Math.sin(a));
        assertFalse(rider.isPassenger());
    }
}
