/*
 * Exercises the mod's items in a TestWorld: the Soul Bottle summoning a Reaper from fire, the
 * Sacrificial Dagger turning a Glass Bottle into a Soul Bottle on a villager kill, the Reaper
 * spawn egg, the creative tab and the tooltips. Each test places blocks and equips players through
 * small helpers (useSoulBottle, arm, mob), then uses or attacks. It then checks hands, inventory
 * counts and the entities left in the level. Shift state is static on Screen, so it is released
 * after every test.
 */
package net.gardalor.ascendants.item;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.gardalor.ascendants.TestWorld;
import net.gardalor.ascendants.entity.ReaperBossEntity;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ItemsTest {
    /**
     * JUnit creates a new instance for each test method by default, so every test starts from its
     * own fresh TestWorld and no entity carries over between tests.
     */
    private final TestWorld w = new TestWorld();

    @AfterEach
    void releaseShift() {
        // setShiftDown is static, so the true set in tooltips would otherwise leak into any test
        // that runs after it.
        Screen.setShiftDown(false);
    }

    /**
     * Sums the stack sizes of the given item over slots 0 to 35 of p.m_150109_(); the off hand is
     * not read, which is why daggerBranches sees 0 Soul Bottles while one sits in the off hand.
     */
    private static int count(Player p, Item item) {
        int n = 0;
        for (int i = 0; i < 36; i++) if (p.m_150109_().getItem(i).m_41720_() == item) n += p.m_150109_().getItem(i).m_41613_();
        return n;
    }

    /**
     * Keeps the level's own entity order and casts each match, so callers can take get(0) and read
     * subclass fields.
     */
    private static <T extends Entity> List<T> all(Level level, Class<T> type) {
        return level.getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * A fresh stack of the given size replaces the main hand before each use, so earlier uses in
     * the same test never change the count under test; the result is whatever useOn returns for
     * the block at pos.
     */
    private InteractionResult useSoulBottle(Player p, int bottles, BlockPos pos) {
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SOUL_BOTTLE.get(), bottles));
        return p.m_21120_(InteractionHand.MAIN_HAND).useOn(new UseOnContext(p, InteractionHand.MAIN_HAND, pos));
    }

    @Test
    void soulBottleOnFireSummonsReaperFacingPlayer() {
        BlockPos fire = new BlockPos(0, 64, -3); // the player stands straight +Z of it
        w.level.setBlock(fire, Blocks.FIRE.m_49966_());
        // Two bottles are used so the stack only shrinks; the one-bottle case, where the hand item
        // is swapped, is covered in soulBottleBranches.
        assertEquals(InteractionResult.SUCCESS, useSoulBottle(w.player, 2, fire));
        // The fire block must be gone; the client-level case below checks that it stays when
        // nothing happens.
        assertTrue(w.level.m_8055_(fire).m_60795_());
        ItemStack hand = w.player.m_21120_(InteractionHand.MAIN_HAND);
        assertEquals(ModItems.SOUL_BOTTLE.get(), hand.m_41720_());
        assertEquals(1, hand.m_41613_());
        // The emptied bottle goes to the inventory as one Glass Bottle because a Soul Bottle is
        // still held.
        assertEquals(1, count(w.player, Items.f_42590_));
        // Exactly one level event is expected, carrying the fire position and the id
        // Block.m_49956_ gives for the fire state.
        assertEquals(List.of(new Level.Event(2001, fire, Block.m_49956_(Blocks.FIRE.m_49966_()))), w.level.getEvents());
        List<LightningBolt> bolts = all(w.level, LightningBolt.class);
        assertEquals(1, bolts.size());
        assertTrue(bolts.get(0).isVisualOnly());
        // Bolt and Reaper both sit at the block's x and z plus 0.5 and at its y: fire at (0, 64,
        // -3) gives (0.5, 64, -2.5).
        assertEquals(0.5, bolts.get(0).m_20185_(), 1e-6);
        assertEquals(64, bolts.get(0).m_20186_(), 1e-6);
        assertEquals(-2.5, bolts.get(0).m_20189_(), 1e-6);
        List<ReaperBossEntity> reapers = all(w.level, ReaperBossEntity.class);
        assertEquals(1, reapers.size());
        ReaperBossEntity r = reapers.get(0);
        assertEquals(0.5, r.m_20185_(), 1e-6);
        assertEquals(64, r.m_20186_(), 1e-6);
        assertEquals(-2.5, r.m_20189_(), 1e-6);
        // With the player toward +Z, the yaw and both f_20883_ and f_20885_ must read 0; the +X
        // case in soulBottleBranches reads -90 for all three.
        assertEquals(0F, r.m_146908_(), 1e-4);
        assertEquals(0F, r.f_20883_, 1e-4);
        assertEquals(0F, r.f_20885_, 1e-4);
    }

    @Test
    void soulBottleBranches() {
        // The last bottle: a Glass Bottle takes its place in the hand; player straight +X of the block.
        BlockPos fire = new BlockPos(-3, 64, 0);
        w.level.setBlock(fire, Blocks.FIRE.m_49966_());
        // With one bottle the stack empties, so the hand ends up holding a single Glass Bottle
        // instead.
        assertEquals(InteractionResult.SUCCESS, useSoulBottle(w.player, 1, fire));
        ItemStack hand = w.player.m_21120_(InteractionHand.MAIN_HAND);
        assertEquals(Items.f_42590_, hand.m_41720_());
        assertEquals(1, hand.m_41613_());
        ReaperBossEntity r = all(w.level, ReaperBossEntity.class).get(0);
        assertEquals(-90F, r.m_146908_(), 1e-4);
        assertEquals(-90F, r.f_20883_, 1e-4);
        assertEquals(-90F, r.f_20885_, 1e-4);

        // A creative player keeps the bottle.
        ServerPlayer creative = w.addPlayer(5.5, 64, 5.5);
        // setGameMode(true) makes the use still spawn a Reaper but leave the one bottle in hand.
        creative.setGameMode(true);
        BlockPos fire2 = new BlockPos(5, 64, 8);
        w.level.setBlock(fire2, Blocks.FIRE.m_49966_());
        assertEquals(InteractionResult.SUCCESS, useSoulBottle(creative, 1, fire2));
        assertEquals(ModItems.SOUL_BOTTLE.get(), creative.m_21120_(InteractionHand.MAIN_HAND).m_41720_());
        assertEquals(1, creative.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        // Two, because the Reaper from the first part of this test is still in the level.
        assertEquals(2, all(w.level, ReaperBossEntity.class).size());

        // On stone: nothing happens.
        int entities = w.level.getAllEntities().size();
        BlockPos stone = new BlockPos(0, 63, 3);
        assertEquals(InteractionResult.PASS, useSoulBottle(w.player, 2, stone));
        assertEquals(2, w.player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        assertEquals(entities, w.level.getAllEntities().size());
        // This checks that the target really is a solid block, so a failure here points at the
        // world setup rather than at the item.
        assertTrue(w.level.m_8055_(stone).isSolid());

        // On a client-side level: nothing happens, the fire stays.
        ClientLevel client = new ClientLevel(63);
        Player local = new Player(client, "Local") {
            @Override public boolean m_7500_() { return false; }
        };
        local.m_6034_(0.5, 64, 0.5);
        client.setBlock(fire, Blocks.FIRE.m_49966_());
        // On the client level the use must return PASS with no side effect: stack still 2, fire
        // still there, no entities and no events.
        assertEquals(InteractionResult.PASS, useSoulBottle(local, 2, fire));
        assertEquals(2, local.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        assertEquals(Blocks.FIRE.m_49966_(), client.m_8055_(fire));
        assertTrue(client.getAllEntities().isEmpty());
        assertTrue(client.getEvents().isEmpty());
    }

    /**
     * Spawns the mob at (x, 64, 1.5); health is set only when above 0, so passing 0 keeps the
     * type's own health, which is how daggerBranches gets a villager that survives one hit.
     */
    private LivingEntity mob(EntityType<? extends LivingEntity> type, double x, float health) {
        LivingEntity e = type.m_20615_(w.level);
        e.m_6034_(x, 64, 1.5);
        w.level.m_7967_(e);
        if (health > 0) e.m_21153_(health);
        return e;
    }

    /**
     * Every call gives a fresh dagger, which restarts the value m_41773_ reports, plus the given
     * number of Glass Bottles in the off hand, or an empty stack for 0.
     */
    private void arm(ServerPlayer p, int bottles) {
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SACRIFICIAL_DAGGER.get()));
        p.m_21008_(InteractionHand.OFF_HAND, bottles == 0 ? ItemStack.EMPTY : new ItemStack(Items.f_42590_, bottles));
    }

    @Test
    void daggerKillOfVillagerFillsBottle() {
        arm(w.player, 2);
        // Health 1 makes the single attack lethal.
        LivingEntity villager = mob(EntityType.VILLAGER, 1.5, 1F);
        assertTrue(w.player.attack(villager));
        assertFalse(villager.m_6084_());
        // One of the 2 Glass Bottles is used: 1 stays in the off hand, 1 Soul Bottle goes to the
        // inventory, and the dagger's m_41773_ reads 1 after one hit.
        assertEquals(1, w.player.m_21206_().m_41613_());
        assertEquals(Items.f_42590_, w.player.m_21206_().m_41720_());
        assertEquals(1, count(w.player, ModItems.SOUL_BOTTLE.get()));
        assertEquals(1, w.player.m_21120_(InteractionHand.MAIN_HAND).m_41773_());
    }

    @Test
    void daggerBranches() {
        Item soul = ModItems.SOUL_BOTTLE.get();
        // The last bottle: the off hand becomes the Soul Bottle.
        arm(w.player, 1);
        // With one bottle the off hand itself becomes the Soul Bottle, and count reads 0 because
        // it never looks at the off hand.
        w.player.attack(mob(EntityType.VILLAGER, 1.5, 1F));
        assertEquals(soul, w.player.m_21206_().m_41720_());
        assertEquals(1, w.player.m_21206_().m_41613_());
        assertEquals(0, count(w.player, soul));

        // A villager that survives, a target that is no villager, no bottle in the off hand: nothing given.
        arm(w.player, 2);
        // Health 0 keeps the villager's default health, so it is still alive after the hit.
        LivingEntity survivor = mob(EntityType.VILLAGER, 2.5, 0F);
        assertTrue(w.player.attack(survivor));
        assertTrue(survivor.m_6084_());
        LivingEntity zombie = mob(EntityType.ZOMBIE, -1.5, 1F);
        assertTrue(w.player.attack(zombie));
        assertFalse(zombie.m_6084_());
        assertEquals(2, w.player.m_21206_().m_41613_());
        // arm gave a fresh dagger, so 2 is one per attack on the survivor and the zombie, counted
        // even though neither attack gave a soul.
        assertEquals(2, w.player.m_21120_(InteractionHand.MAIN_HAND).m_41773_()); // still a sword
        // With an empty off hand the kill gives nothing, not even into the inventory.
        arm(w.player, 0);
        w.player.attack(mob(EntityType.VILLAGER, 3.5, 1F));
        assertTrue(w.player.m_21206_().isEmpty());
        assertEquals(0, count(w.player, soul));

        // A creative player keeps the bottle; the soul goes to the inventory.
        ServerPlayer creative = w.addPlayer(0.5, 64, 3.5);
        creative.setGameMode(true);
        arm(creative, 1);
        // In creative the one Glass Bottle stays in the off hand and the Soul Bottle goes to the
        // inventory, unlike the survival case above where the off hand itself changed.
        creative.attack(mob(EntityType.VILLAGER, 0.5, 1F));
        assertEquals(Items.f_42590_, creative.m_21206_().m_41720_());
        assertEquals(1, creative.m_21206_().m_41613_());
        assertEquals(1, count(creative, soul));
    }

    @Test
    void reaperSpawnEggSpawnsReaperOnTopOfBlock() {
        w.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.REAPER_SPAWN_EGG.get()));
        // Used on the block at (3, 63, 4), the egg places the Reaper on top of it and centred:
        // (3.5, 64, 4.5).
        w.player.m_21120_(InteractionHand.MAIN_HAND).useOn(new UseOnContext(w.player, InteractionHand.MAIN_HAND, new BlockPos(3, 63, 4)));
        List<ReaperBossEntity> reapers = all(w.level, ReaperBossEntity.class);
        assertEquals(1, reapers.size());
        assertEquals(3.5, reapers.get(0).m_20185_(), 1e-6);
        assertEquals(64, reapers.get(0).m_20186_(), 1e-6);
        assertEquals(4.5, reapers.get(0).m_20189_(), 1e-6);
    }

    @Test
    void creativeTabHasTitleIconAndItemsInOrder() {
        CreativeModeTab tab = ModCreativeModTabs.ASCENDANTS_TAB.get();
        // The title is compared as a translatable component built from the key, not as resolved
        // text.
        assertEquals(Component.m_237115_("creativetab.ascendants_tab"), tab.getDisplayName());
        assertEquals(ModItems.SOUL_BOTTLE.get(), tab.getIconItem().m_41720_());
        // The order of the display list is checked, so reordering the tab's entries fails this
        // test.
        assertEquals(List.of(ModItems.SOUL_BOTTLE.get(), ModItems.REAPER_SOUL.get(), ModItems.SACRIFICIAL_DAGGER.get(),
                        ModItems.REAPER_SPAWN_EGG.get(), ModItems.BONE_SCEPTER.get(), ModItems.WRAITHCLOTH.get()),
                tab.getDisplayItems().stream().map(ItemStack::m_41720_).toList());
    }

    /**
     * Drops the first tooltip line and turns the rest into plain strings, so only the lines after
     * the first are compared.
     */
    private List<String> hover(Item item) {
        List<Component> lines = new ItemStack(item).getTooltipLines(w.level, TooltipFlag.NORMAL);
        return lines.subList(1, lines.size()).stream().map(Component::getString).toList();
    }

    @Test
    void tooltips() {
        List<String> hint = List.of("§eHold §6[Shift] §eto see usage.");
        // Without Shift, the Soul Bottle and the dagger show only the hint line, while the Reaper
        // Soul and Wraithcloth show their text either way.
        assertEquals(hint, hover(ModItems.SOUL_BOTTLE.get()));
        assertEquals(hint, hover(ModItems.SACRIFICIAL_DAGGER.get()));
        assertEquals(List.of("§7The soul of a fallen Reaper."), hover(ModItems.REAPER_SOUL.get()));
        assertEquals(List.of("§7A rare fabric infused with ethereal energy."), hover(ModItems.WRAITHCLOTH.get()));
        // Released again by releaseShift after the test.
        Screen.setShiftDown(true);
        assertEquals(List.of("§7Right click on fire and it will answer the call...."), hover(ModItems.SOUL_BOTTLE.get()));
        assertEquals(List.of("§7Kill a villager while holding a Glass Bottle", "§7to obtain a Soul Bottle."),
                hover(ModItems.SACRIFICIAL_DAGGER.get()));
    }
}
