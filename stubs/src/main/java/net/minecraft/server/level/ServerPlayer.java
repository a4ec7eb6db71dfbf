// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer so the mod runs here; not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    private final List<String> chat = new ArrayList<>();
    private final List<String> actionBar = new ArrayList<>();
    private boolean creative;
    private int permissionLevel;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        f_8906_ = new ServerGamePacketListenerImpl(new Connection(this));
    }

    @Override public boolean m_7500_() { return creative; }

    /** Host: creative or survival. */
    public void setGameMode(boolean creative) {
        this.creative = creative;
        m_150110_().f_35937_ = creative;
    }

    public void setPermissionLevel(int level) { permissionLevel = level; }

    /**
     * Keeps only the text in a list; Minecraft sends the message to the client instead.
     */
    @Override public void m_213846_(Component message) { chat.add(message.getString()); }
    @Override public void m_5661_(Component message, boolean onActionBar) { (onActionBar ? actionBar : chat).add(message.getString()); }
    public List<String> getChat() { return chat; }
    public List<String> getActionBar() { return actionBar; }

    /** Host: a melee hit with the main hand (attack damage attribute + the sword's damage); a landed hit calls the item's hurtEnemy. */
    public boolean attack(Entity target) {
        ItemStack held = getMainHandItem();
        float damage = (float) m_21133_(Attributes.f_22281_) + (held.m_41720_() instanceof SwordItem sword ? sword.getDamage() : 0.0F);
        boolean hit = target.m_6469_(m_269291_().playerAttack(this), damage);
        if (hit && target instanceof LivingEntity living) held.hurtEnemy(living, this);
        return hit;
    }
}
