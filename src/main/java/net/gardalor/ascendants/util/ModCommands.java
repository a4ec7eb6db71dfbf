/*
 * Registers a Brigadier command tree under the literal "ascendants" that holds debug tools for the
 * reaper boss and for spawning reaper slash projectiles, with one requires predicate on the root
 * that every subcommand inherits. The reaper_boss branch routes to private static executors that
 * find the ReaperBossEntity instances around the calling player and either flip one boolean on
 * each boss's bossGoal or report a sight check. Its setBoneDivisor leaf instead writes a float
 * into ReaperRenderer. The three summon leaves build a ReaperSlashProjectileEntity at the player,
 * turn a yaw and pitch into a velocity and add it to the player's level. register must be given
 * the dispatcher before any of these commands can be parsed, and the class keeps no state, so
 * every effect lands on the bosses, the renderer or the new entity.
 */
package net.gardalor.ascendants.util;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.gardalor.ascendants.entity.ModEntities;
import net.gardalor.ascendants.entity.ReaperBossEntity;
import net.gardalor.ascendants.entity.ReaperRenderer;
import net.gardalor.ascendants.entity.reaper_slash_projectile.ReaperSlashProjectileEntity;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Holds only static members and is never instantiated here; all behaviour is reached through
 * register and the method references it wires in.
 */
public class ModCommands {

    /**
     * Builds one tree: ascendants debug reaper_boss holds the four toggles, AreYouWithinSight
     * <arc> and setBoneDivisor <value>, while the three summon_* literals sit beside reaper_boss
     * directly under debug, so their paths are /ascendants debug summon_reaper_slash_projectile
     * <speed> <pitch> <yaw> <rotationYaw> and the two facing variants with only <speed>. Moving a
     * closing parenthesis in this chain moves a subcommand to a different parent.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("ascendants")
                        .requires(cs -> cs.m_6761_(2))
                        .then(Commands.m_82127_("debug")
                                .then(Commands.m_82127_("reaper_boss")
                                        .then(
                                                Commands.m_82127_("switchCommandDebugging")
                                                        .executes(ModCommands::executeSwitchCommandDebug)
                                        )
                                        .then(
                                                Commands.m_82127_("Turn_alignTowardsTarget")
                                                        .executes(ModCommands::executeAlignTowardsTarget)
                                        )
                                        .then(
                                                Commands.m_82127_("Turn_freezeAndLockRotation")
                                                        .executes(ModCommands::executeFreezeAndLockRotation)
                                        )
                                        .then(
                                                Commands.m_82127_("Turn_unlockRotation")
                                                        .executes(ModCommands::executeUnlockRotation)
                                        )
                                        .then(
                                                Commands.m_82127_("AreYouWithinSight")
                                                        .then(Commands.m_82129_("arc", IntegerArgumentType.integer())
                                                        .executes(ModCommands::executeIsWithinSight))
                                        )
                                .then(Commands.m_82127_("setBoneDivisor")
                                .then(Commands.m_82129_("value", FloatArgumentType.floatArg())
                                        .executes(context -> {
                                            // FloatArgumentType.floatArg() is unbounded, so zero,
                                            // negative or very large values reach
                                            // setBonePositionDivisor unchanged; nothing here
                                            // validates them.
                                            float value = FloatArgumentType.getFloat(context, "value");
                                            ReaperRenderer.setBonePositionDivisor(value);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("Bone position divisor set to: " + value),
                                                    false
                                            );
                                            return 1;
                                        })
                                ))
                        )
                                .then(Commands.m_82127_("summon_reaper_slash_projectile")
                                        .then(Commands.m_82129_("speed", FloatArgumentType.floatArg())
                                        .then(Commands.m_82129_("pitch", FloatArgumentType.floatArg())
                                        .then(Commands.m_82129_("yaw", FloatArgumentType.floatArg())
                                        .then(Commands.m_82129_("rotationYaw", FloatArgumentType.floatArg())
                                            .executes(context -> {
                                                // The projectile is both positioned from and owned
                                                // by this player, so the command needs a player as
                                                // its source.
                                                ServerPlayer player = context.getSource().m_81375_();
                                                float speed = FloatArgumentType.getFloat(context, "speed");
                                                float pitch = FloatArgumentType.getFloat(context, "pitch");
                                                float yaw = FloatArgumentType.getFloat(context, "yaw");
                                                FloatArgumentType.getFloat(context, "rotationYaw");

                                                // The entity comes from the REAPER_SLASH_PROJECTILE
                                                // registry entry in the player's current level; when
                                                // the result is null nothing is positioned, spawned
                                                // or reported.
                                                ReaperSlashProjectileEntity projectile = ModEntities.REAPER_SLASH_PROJECTILE.get().m_20615_(player.m_9236_());

                                                if (projectile != null) {
                                                    projectile.m_6034_(player.m_20185_(), player.m_20188_(), player.m_20189_());
                                                    // Converts degrees to a unit direction: x =
                                                    // -sin(yaw)·cos(pitch), y = -sin(pitch), z =
                                                    // cos(yaw)·cos(pitch). For yaw 90 and pitch 0 this
                                                    // gives x = -1, y = 0 and z close to 0; for pitch
                                                    // -90 it gives y = 1, pointing straight up.
                                                    float x = -(float) Math.sin(Math.toRadians(yaw)) * (float) Math.cos(Math.toRadians(pitch));
                                                    float y = -(float) Math.sin(Math.toRadians(pitch));
                                                    float z = (float) Math.cos(Math.toRadians(yaw)) * (float) Math.cos(Math.toRadians(pitch));

                                                    // Because the direction has length 1, the velocity's
                                                    // length equals speed, e.g. speed 2 with yaw 90 and
                                                    // pitch 0 yields about (-2, 0, 0); a negative speed
                                                    // reverses the direction and 0 leaves the projectile
                                                    // still.
                                                    projectile.m_20334_(x * speed, y * speed, z * speed);
                                                    projectile.setOwner(player);
                                                    // Unlike the two facing variants, this path never
                                                    // calls m_146922_ or m_146926_ on the projectile, so
                                                    // only the velocity carries the given angles, and
                                                    // the type is fixed to VERTICAL_SLASH.
                                                    projectile.setProjectileType(ReaperSlashProjectileEntity.ProjectileType.VERTICAL_SLASH);
                                                    // Position, velocity, owner and type are all set
                                                    // before m_7967_ receives the entity, so it enters
                                                    // the level already configured.
                                                    player.m_9236_().m_7967_(projectile);

                                                    context.getSource().m_288197_(
                                                            () -> Component.m_237113_("Projectile summoned!"),
                                                            false
                                                    );
                                                }
                                                // Returns 1 whether or not a projectile was created,
                                                // so the result alone does not tell callers that
                                                // spawning happened.
                                                return 1;
                                            })
                                        )))))
                                .then(Commands.m_82127_("summon_reaper_slash_projectile_facing")
                                        .then(Commands.m_82129_("speed", FloatArgumentType.floatArg())
                                        .executes(context -> {
                                            ServerPlayer player = context.getSource().m_81375_();
                                            float speed = FloatArgumentType.getFloat(context, "speed");

                                            // Takes the angles from the player instead of from
                                            // arguments, so the same direction formula sends the
                                            // projectile where the player is facing.
                                            float pitch = player.m_146909_();
                                            float yaw = player.m_146908_();

                                            ReaperSlashProjectileEntity projectile = ModEntities.REAPER_SLASH_PROJECTILE.get().m_20615_(player.m_9236_());

                                            if (projectile != null) {
                                                projectile.m_6034_(player.m_20185_(), player.m_20188_(), player.m_20189_());
                                                float x = -(float) Math.sin(Math.toRadians(yaw)) * (float) Math.cos(Math.toRadians(pitch));
                                                float y = -(float) Math.sin(Math.toRadians(pitch));
                                                float z = (float) Math.cos(Math.toRadians(yaw)) * (float) Math.cos(Math.toRadians(pitch));

                                                projectile.m_20334_(x * speed, y * speed, z * speed);
                                                // Copies the player's yaw and pitch onto the
                                                // projectile so its stored rotation matches the
                                                // direction of its velocity.
                                                projectile.m_146922_(yaw);
                                                projectile.m_146926_(pitch);
                                                projectile.setOwner(player);
                                                player.m_9236_().m_7967_(projectile);

                                                context.getSource().m_288197_(
                                                        () -> Component.m_237113_("Projectile summoned in facing direction!"),
                                                        false
                                                );
                                            }
                                            // Like the other summon leaves, reports success with 1
                                            // even when the entity could not be created.
                                            return 1;
                                        })))
                                .then(Commands.m_82127_("summon_reaper_slash_projectile_facing_diagonal")
                                        .then(Commands.m_82129_("speed", FloatArgumentType.floatArg())
                                        .executes(context -> {
                                            ServerPlayer player = context.getSource().m_81375_();
                                            float speed = FloatArgumentType.getFloat(context, "speed");

                                            float pitch = player.m_146909_();
                                            float yaw = player.m_146908_();

                                            ReaperSlashProjectileEntity projectile = ModEntities.REAPER_SLASH_PROJECTILE.get().m_20615_(player.m_9236_());

                                            if (projectile != null) {
                                                projectile.m_6034_(player.m_20185_(), player.m_20188_(), player.m_20189_());
                                                float x = -(float) Math.sin(Math.toRadians(yaw)) * (float) Math.cos(Math.toRadians(pitch));
                                                float y = -(float) Math.sin(Math.toRadians(pitch));
                                                float z = (float) Math.cos(Math.toRadians(yaw)) * (float) Math.cos(Math.toRadians(pitch));

                                                projectile.m_20334_(x * speed, y * speed, z * speed);
                                                projectile.m_146922_(yaw);
                                                projectile.m_146926_(pitch);
                                                // This branch matches the plain facing branch except
                                                // for this DIAGONAL_SLASH type; the facing branch
                                                // sets no type at all.
                                                projectile.setProjectileType(ReaperSlashProjectileEntity.ProjectileType.DIAGONAL_SLASH);
                                                projectile.setOwner(player);
                                                player.m_9236_().m_7967_(projectile);

                                                context.getSource().m_288197_(
                                                        () -> Component.m_237113_("Projectile summoned in facing direction!"),
                                                        false
                                                );
                                            }
                                            return 1;
                                        })))
                        )
        );
    }



    /**
     * Toggles isCommandDebuggingEnabled on the bossGoal of every ReaperBossEntity in the list
     * built from the player's box grown by range, sending one chat line per boss with its new
     * value.
     */
    private static int executeSwitchCommandDebug(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        // The same 32.0 range is repeated in each reaper executor; changing it here leaves the
        // others unchanged.
        double range = 32.0D;

        List<ReaperBossEntity> entities = player.m_9236_().m_45976_(
                ReaperBossEntity.class,
                player.m_20191_().m_82400_(range)
        );
        // Each boss is flipped from its own current value, so bosses that start out of sync stay
        // out of sync: with one boss on and one off, after the command the first is off, the
        // second is on, and two messages are sent.
        for (ReaperBossEntity reaper : entities) {
            boolean isItOn = reaper.bossGoal.isCommandDebuggingEnabled;

            if(isItOn) {
                reaper.bossGoal.isCommandDebuggingEnabled = false;
                player.m_213846_(Component.m_237113_("isCommandDebuggingEnabled set to false"));
            }
            else{
                reaper.bossGoal.isCommandDebuggingEnabled = true;
                player.m_213846_(Component.m_237113_("isCommandDebuggingEnabled set to true"));
            }

        }
        // Returns 1 even when the list is empty, in which case the player receives no message at
        // all.
        return 1;
    }

    /**
     * Same lookup and per-boss flip as executeSwitchCommandDebug, applied to
     * bossGoal.CommandDebug_alignTowardsTarget.
     */
    private static int executeAlignTowardsTarget(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        double range = 32.0D;

        List<ReaperBossEntity> entities = player.m_9236_().m_45976_(
                ReaperBossEntity.class,
                player.m_20191_().m_82400_(range)
        );
        for (ReaperBossEntity reaper : entities) {
            boolean isItOn = reaper.bossGoal.CommandDebug_alignTowardsTarget;

            if(isItOn) {
                reaper.bossGoal.CommandDebug_alignTowardsTarget = false;
                player.m_213846_(Component.m_237113_("CommandDebug_alignTowardsTarget set to false"));
            }
            else{
                reaper.bossGoal.CommandDebug_alignTowardsTarget = true;
                player.m_213846_(Component.m_237113_("CommandDebug_alignTowardsTarget set to true"));
            }

        }
        return 1;
    }

    /**
     * Same lookup and per-boss flip, applied to bossGoal.CommandDebug_freezeAndLockRotation; it
     * does not touch CommandDebug_unlockRotation, so both flags can be true at once.
     */
    private static int executeFreezeAndLockRotation(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        double range = 32.0D;

        List<ReaperBossEntity> entities = player.m_9236_().m_45976_(
                ReaperBossEntity.class,
                player.m_20191_().m_82400_(range)
        );
        for (ReaperBossEntity reaper : entities) {
            boolean isItOn = reaper.bossGoal.CommandDebug_freezeAndLockRotation;

            if(isItOn) {
                reaper.bossGoal.CommandDebug_freezeAndLockRotation = false;
                player.m_213846_(Component.m_237113_("CommandDebug_freezeAndLockRotation set to false"));
            }
            else{
                reaper.bossGoal.CommandDebug_freezeAndLockRotation = true;
                player.m_213846_(Component.m_237113_("CommandDebug_freezeAndLockRotation set to true"));
            }

        }
        return 1;
    }

    /**
     * Asks each nearby boss whether the calling player is within its sight for the given arc and
     * answers once per boss, so two bosses give two replies in list order.
     */
    private static int executeIsWithinSight(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        // IntegerArgumentType.integer() has no bounds, so negative or very large arcs are passed
        // to isEntityWithinSight as typed.
        int arc = IntegerArgumentType.getInteger(context, "arc");
        double range = 32.0D;

        List<ReaperBossEntity> entities = player.m_9236_().m_45976_(
                ReaperBossEntity.class,
                player.m_20191_().m_82400_(range)
        );
        for (ReaperBossEntity reaper : entities) {
            // The player is both the one asking and the entity tested, so the answer depends on
            // where the player stands relative to each boss.
            if(reaper.isEntityWithinSight(player, arc)) {
                player.m_213846_(Component.m_237113_("Yes"));
            }
            else{
                player.m_213846_(Component.m_237113_("Nah"));
            }

        }
        return 1;
    }

    /**
     * Same lookup and per-boss flip, applied to bossGoal.CommandDebug_unlockRotation, independent
     * of the freeze flag.
     */
    private static int executeUnlockRotation(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        double range = 32.0D;

        List<ReaperBossEntity> entities = player.m_9236_().m_45976_(
                ReaperBossEntity.class,
                player.m_20191_().m_82400_(range)
        );
        for (ReaperBossEntity reaper : entities) {
            boolean isItOn = reaper.bossGoal.CommandDebug_unlockRotation;

            if(isItOn) {
                reaper.bossGoal.CommandDebug_unlockRotation = false;
                player.m_213846_(Component.m_237113_("CommandDebug_unlockRotation set to false"));
            }
            else{
                reaper.bossGoal.CommandDebug_unlockRotation = true;
                player.m_213846_(Component.m_237113_("CommandDebug_unlockRotation set to true"));
            }

        }
        return 1;
    }
}
