/*
 * Drives the mod's "ascendants debug" command tree through the server's dispatcher, with a source
 * built from the test player at a chosen permission level. It then checks the effects: chat lines,
 * slash projectiles in the level, ReaperBossGoal flags and the ReaperRenderer bone divisor. run
 * executes a command, chat wraps it to capture only that command's messages, and slashes lists the
 * projectiles now in the level. Bad input must throw a CommandSyntaxException and leave all of
 * these unchanged.
 */
package net.gardalor.ascendants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Function;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.gardalor.ascendants.TestWorld;
import net.gardalor.ascendants.entity.ReaperBossEntity;
import net.gardalor.ascendants.entity.ReaperBossGoal;
import net.gardalor.ascendants.entity.ReaperRenderer;
import net.gardalor.ascendants.entity.reaper_slash_projectile.ReaperSlashProjectileEntity;
import net.gardalor.ascendants.entity.reaper_slash_projectile.ReaperSlashProjectileEntity.ProjectileType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ModCommandsTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own world, player
     * and chat.
     */
    private final TestWorld world = new TestWorld();

    private int run(String command, int permission) throws CommandSyntaxException {
        // Returns the command's result; a parse or permission failure surfaces as the
        // CommandSyntaxException thrown by execute.
        return world.server.getCommands().execute(command, new CommandSourceStack(world.player, permission));
    }

    private List<String> chat(String command) throws CommandSyntaxException {
        // The chat is cleared first so the returned list holds only this command's lines, and the
        // copy stays fixed if the chat changes later; commands run here at permission 2.
        world.player.getChat().clear();
        run(command, 2);
        return List.copyOf(world.player.getChat());
    }

    private List<ReaperSlashProjectileEntity> slashes() {
        // Keeps the level's entity order, which tests rely on when they take get(0) and get(1).
        return world.level.getAllEntities().stream().filter(e -> e instanceof ReaperSlashProjectileEntity)
                .map(e -> (ReaperSlashProjectileEntity) e).toList();
    }

    @Test
    void treeNeedsPermissionLevel2() throws CommandSyntaxException {
        String summon = "ascendants debug summon_reaper_slash_projectile 1 0 0 0";
        // Levels 0 and 1 must throw before anything runs: no slash appears and no chat line is
        // written.
        for (int level : new int[] {0, 1}) {
            assertThrows(CommandSyntaxException.class, () -> run(summon, level));
        }
        assertTrue(slashes().isEmpty());
        assertTrue(world.player.getChat().isEmpty());
        run(summon, 2);
        run(summon, 4);
        // Levels 2 and 4 each spawn one slash, so 2 in all.
        assertEquals(2, slashes().size());
    }

    @Test
    void flagTogglesReachReapersWithin32OfThePlayerOnly() throws CommandSyntaxException {
        // the player's box is x 0.2..0.8 grown by 32 to 32.8; a Reaper is 1 wide
        ReaperBossEntity nearX = world.reaper(33.0, 64, 0.5, 0);
        ReaperBossEntity nearZ = world.reaper(0.5, 64, -31.5, 0);
        ReaperBossEntity far = world.reaper(33.5, 64, 10.5, 0);
        String[] commands = {"switchCommandDebugging", "Turn_alignTowardsTarget", "Turn_freezeAndLockRotation", "Turn_unlockRotation"};
        String[] flags = {"isCommandDebuggingEnabled", "CommandDebug_alignTowardsTarget", "CommandDebug_freezeAndLockRotation", "CommandDebug_unlockRotation"};
        List<Function<ReaperBossGoal, Boolean>> values = List.of(g -> g.isCommandDebuggingEnabled,
                g -> g.CommandDebug_alignTowardsTarget, g -> g.CommandDebug_freezeAndLockRotation, g -> g.CommandDebug_unlockRotation);
        for (int i = 0; i < 4; i++) {
            String command = "ascendants debug reaper_boss " + commands[i];
            Function<ReaperBossGoal, Boolean> flag = values.get(i);
            // Each command flips its flag: the first run sets true, the second false, and each
            // Reaper in reach reports once, hence two identical lines.
            for (boolean now : new boolean[] {true, false}) {
                String line = flags[i] + " set to " + now;
                assertEquals(List.of(line, line), chat(command), command);
                assertEquals(now, flag.apply(nearX.bossGoal), flags[i]);
                assertEquals(now, flag.apply(nearZ.bossGoal), flags[i]);
                // The far Reaper's flag must stay false through every toggle.
                assertFalse(flag.apply(far.bossGoal), flags[i]);
            }
        }
        world.player.m_6034_(0.5, 64, 200.5); // none near now
        for (String command : commands) {
            // With no Reaper in reach the commands print nothing.
            assertEquals(List.of(), chat("ascendants debug reaper_boss " + command));
        }
        // The loop left this flag false, and the silent run above must not have flipped it.
        assertFalse(nearX.bossGoal.isCommandDebuggingEnabled);
    }

    @Test
    void flagsDriveTheGoalEachTick() throws CommandSyntaxException {
        ReaperBossEntity reaper = world.reaper(0.5, 64, 6.5, 0); // faces +z, away from the player
        reaper.setSpawning(false);
        reaper.setState(ReaperBossEntity.ReaperStates.IDLE);
        run("ascendants debug reaper_boss switchCommandDebugging", 2);

        world.tick(40); // the goal starts (and walks to the player) but picks no attack
        assertSame(world.player, reaper.m_5448_());
        assertEquals(ReaperBossEntity.ReaperStates.IDLE, reaper.getState());
        // Within 4 blocks yet still IDLE: with command debugging on, the goal picks no attack.
        assertTrue(reaper.m_20270_(world.player) < 4.0, "within melee range, yet idle");

        // The player moves 8 blocks to the -z side, behind the Reaper that still faces +z; 20
        // ticks show nothing turns it while align is off.
        world.player.m_6021_(0.5, 64, reaper.m_20189_() - 8); // behind its body, still facing +z
        world.tick(20);
        assertFalse(reaper.isEntityWithinSight(world.player, 60), "nothing turns it");

        run("ascendants debug reaper_boss Turn_alignTowardsTarget", 2);
        world.tick(30);
        // With align on, 30 ticks are enough for it to face the player.
        assertTrue(reaper.isEntityWithinSight(world.player, 60), "it faced the target");

        world.player.m_6021_(0.5, 64, reaper.m_20189_() + 8); // behind it again
        // Freeze is set while align is still on, and the 0.5 x push from m_20334_ then tests that
        // the body does not move either.
        run("ascendants debug reaper_boss Turn_freezeAndLockRotation", 2);
        float yaw = reaper.m_146908_();
        double x = reaper.m_20185_();
        reaper.m_20334_(0.5, 0, 0);
        world.tick(30);
        assertFalse(reaper.isEntityWithinSight(world.player, 60), "facing held though align is on");
        // Over 30 ticks the yaw is held within 1e-3 and x within 1e-9.
        assertEquals(yaw, reaper.m_146908_(), 1e-3);
        assertEquals(x, reaper.m_20185_(), 1e-9, "stopped");

        run("ascendants debug reaper_boss Turn_unlockRotation", 2);
        world.tick(30);
        // Unlock releases the hold, and align, still on, turns it to the player; the state stays
        // IDLE throughout.
        assertTrue(reaper.isEntityWithinSight(world.player, 60), "released, it turns to the target");
        assertEquals(ReaperBossEntity.ReaperStates.IDLE, reaper.getState());
    }

    @Test
    void areYouWithinSightAnswersPerReaper() throws CommandSyntaxException {
        world.reaper(0.5, 64, -5.5, 0); // the player straight ahead
        world.reaper(0.5, 64, 6.5, 0); // the player behind
        // One line per Reaper in the order they were added: the one ahead answers Yes, the one
        // behind Nah.
        assertEquals(List.of("Yes", "Nah"), chat("ascendants debug reaper_boss AreYouWithinSight 60"));
    }

    @Test
    void setBoneDivisorSetsTheRendererDivisor() throws CommandSyntaxException {
        // The divisor is static on ReaperRenderer, so the old value is saved and restored in
        // finally, even when an assertion fails.
        float old = ReaperRenderer.getBonePositionDivisor();
        try {
            assertEquals(List.of("Bone position divisor set to: 2.5"), chat("ascendants debug reaper_boss setBoneDivisor 2.5"));
            assertEquals(2.5F, ReaperRenderer.getBonePositionDivisor());
        } finally {
            ReaperRenderer.setBonePositionDivisor(old);
        }
    }

    @Test
    void summonSendsAVerticalSlashAlongYawAndPitch() throws CommandSyntaxException {
        // The arguments 2 0 90 0 give the velocity (-2, 0, 0): length 2 along -x, with no vertical
        // part.
        assertEquals(List.of("Projectile summoned!"), chat("ascendants debug summon_reaper_slash_projectile 2 0 90 0"));
        ReaperSlashProjectileEntity slash = slashes().get(0);
        assertSame(world.player, slash.getOwner());
        assertEquals(ProjectileType.VERTICAL_SLASH, slash.getProjectileType());
        // The slash starts at the player's eye: x and z 0.5, y from m_20188_.
        assertVec(new Vec3(0.5, world.player.m_20188_(), 0.5), slash.m_20182_());
        assertVec(new Vec3(-2, 0, 0), slash.m_20184_());
    }

    @Test
    void summonFacingFollowsThePlayersLook() throws CommandSyntaxException {
        world.player.m_146922_(90);
        world.player.m_146926_(0);
        assertEquals(List.of("Projectile summoned in facing direction!"), chat("ascendants debug summon_reaper_slash_projectile_facing 2"));
        world.player.m_146922_(180);
        world.player.m_146926_(-30);
        assertEquals(List.of("Projectile summoned in facing direction!"), chat("ascendants debug summon_reaper_slash_projectile_facing_diagonal 2"));

        // get(0) is the facing slash and get(1) the diagonal one because the level keeps spawn
        // order.
        ReaperSlashProjectileEntity facing = slashes().get(0), diagonal = slashes().get(1);
        assertEquals(ProjectileType.VERTICAL_SLASH, facing.getProjectileType());
        assertEquals(ProjectileType.DIAGONAL_SLASH, diagonal.getProjectileType());
        assertVec(new Vec3(-2, 0, 0), facing.m_20184_());
        // Yaw 180 with pitch -30 gives (0, 2·sin 30°, -2·cos 30°) = (0, 1, -√3), still length 2;
        // yaw 90 with pitch 0 gives (-2, 0, 0).
        assertVec(new Vec3(0, 1, -Math.sqrt(3)), diagonal.m_20184_());
        // Each slash copies the player's yaw and pitch from the moment it was summoned.
        assertEquals(90F, facing.m_146908_());
        assertEquals(0F, facing.m_146909_());
        assertEquals(180F, diagonal.m_146908_());
        assertEquals(-30F, diagonal.m_146909_());
        for (ReaperSlashProjectileEntity slash : List.of(facing, diagonal)) {
            assertSame(world.player, slash.getOwner());
            assertVec(new Vec3(0.5, world.player.m_20188_(), 0.5), slash.m_20182_());
        }
    }

    @Test
    void badInputIsRefusedAndChangesNothing() {
        float divisor = ReaperRenderer.getBonePositionDivisor();
        world.reaper(0.5, 64, 6.5, 0);
        // The cases cover a word that is not a number, a missing argument, a missing subcommand
        // and unknown literals; all run at permission 4, so a lack of permission cannot be the
        // cause.
        for (String bad : new String[] {
                "ascendants debug reaper_boss setBoneDivisor big",
                "ascendants debug summon_reaper_slash_projectile 2 up 90 0",
                "ascendants debug reaper_boss AreYouWithinSight wide",
                "ascendants debug summon_reaper_slash_projectile 2 0 90",
                "ascendants debug reaper_boss setBoneDivisor",
                "ascendants debug summon_reaper_slash_projectile_facing",
                "ascendants debug reaper_boss",
                "ascendants debug reaper_boss switchEverything",
                "ascendants debug summon_everything 2"}) {
            assertThrows(CommandSyntaxException.class, () -> run(bad, 4), bad);
        }
        // None of the failed commands may have partly run: no slash, no chat line, and the divisor
        // unchanged.
        assertTrue(slashes().isEmpty());
        assertTrue(world.player.getChat().isEmpty());
        assertEquals(divisor, ReaperRenderer.getBonePositionDivisor());
    }

    /**
     * Compares each axis within 1e-5 so that rounding in the trigonometry does not fail the test;
     * the messages name the axis.
     */
    private static void assertVec(Vec3 expected, Vec3 actual) {
        assertEquals(expected.f_82479_, actual.f_82479_, 1e-5, "x");
        assertEquals(expected.f_82480_, actual.f_82480_, 1e-5, "y");
        assertEquals(expected.f_82481_, actual.f_82481_, 1e-5, "z");
    }
}
