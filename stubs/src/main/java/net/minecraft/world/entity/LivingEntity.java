// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity so the mod runs here; not the real class.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private float lastHurt;
    private int deathTime;
    private boolean dead;
    @Nullable private LivingEntity lastHurtByMob;
    private ItemStack mainHand = ItemStack.EMPTY, offHand = ItemStack.EMPTY, useItem = ItemStack.EMPTY;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        health = m_21233_();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // Four attributes are set here. Minecraft's own list is longer and includes armour
        // toughness.
        return new AttributeSupplier.Builder().add(Attributes.f_22276_).add(Attributes.f_22278_).add(Attributes.f_22279_).add(Attributes.f_22284_);
    }

    @Override protected void m_8097_() {}
    @Override public void m_7380_(CompoundTag tag) {}
    @Override public void m_7378_(CompoundTag tag) {}

    // ---- attributes and health
    public AttributeMap getAttributes() { return attributes; }
    @Nullable public AttributeInstance getAttribute(Attribute attribute) { return attributes.m_22146_(attribute); }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.m_22146_(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute + " on " + this);
        return instance.getValue();
    }

    public float m_21223_() { return health; }
    public final float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean m_6084_() { return !isRemoved() && health > 0; }
    public RandomSource m_217043_() { return f_19796_; }

    // ---- effects
    public final boolean m_7292_(MobEffectInstance instance) {
        // There is no check that the entity can take the effect. Minecraft refuses some, such as
        // poison on undead mobs.
        MobEffect effect = instance.getEffect();
        MobEffectInstance old = effects.get(effect);
        if (old == null) {
            effects.put(effect, instance);
            if (!m_9236_().f_46443_) effect.m_6385_(this, attributes, instance.m_19564_());
            return true;
        }
        if (!old.update(instance)) return false;
        if (!m_9236_().f_46443_) {
            effect.m_6386_(this, attributes, old.m_19564_());
            effect.m_6385_(this, attributes, old.m_19564_());
        }
        return true;
    }

    @Nullable public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return new ArrayList<>(effects.values()); }

    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = effects.remove(effect);
        if (removed == null) return false;
        if (!m_9236_().f_46443_) effect.m_6386_(this, attributes, removed.m_19564_());
        return true;
    }

    private void tickEffects() {
        for (MobEffectInstance e : new ArrayList<>(effects.values())) {
            if (!e.tick() && effects.get(e.getEffect()) == e) m_21195_(e.getEffect());
        }
    }

    // ---- tick
    @Override
    public void m_8119_() {
        baseTick();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        tickEffects();
        if (isDeadOrDying()) tickDeath();
        m_8107_();
        if (f_19802_ > 0) f_19802_--;
        tickPassengers();
    }

    /** A dead non-player is removed 20 ticks after dying. */
    private void tickDeath() {
        if (++deathTime >= 20 && !m_9236_().f_46443_ && !isRemoved() && !(this instanceof Player)) m_142687_(RemovalReason.KILLED);
    }

    public void m_8107_() {
        if (!m_9236_().f_46443_ && !isDeadOrDying()) serverAiStep();
        travel();
        if (!m_9236_().f_46443_) m_6138_();
    }

    void serverAiStep() {}

    /** Moves by the delta movement; then gravity 0.08 and drag (ground friction 0.546, air 0.91). Passengers are placed by their vehicle. */
    private void travel() {
        if (isPassenger()) return;
        Vec3 d = m_20184_();
        move(d.f_82479_, d.f_82480_, d.f_82481_);
        if (f_19794_) return;
        Vec3 v = m_20184_();
        // Ground drag is always 0.6 x 0.91 = 0.546 here. Minecraft uses the friction of the block
        // underneath, so ice keeps more speed.
        double f = onGround() ? 0.546 : 0.91;
        m_20334_(v.f_82479_ * f, (v.f_82480_ - 0.08) * 0.98, v.f_82481_ * f);
    }

    /** Nudges overlapping pushable living entities apart. */
    protected void m_6138_() {
        if (f_19794_) return;
        for (Entity e : m_9236_().m_45933_(this, m_20191_())) {
            if (!(e instanceof LivingEntity) || !e.m_6094_() || e.f_19794_ || e.m_20202_() == this || e == m_20202_()) continue;
            double dx = e.m_20185_() - m_20185_(), dz = e.m_20189_() - m_20189_();
            double d = Math.max(Math.abs(dx), Math.abs(dz));
            if (d >= 0.01) e.m_20256_(e.m_20184_().m_82520_(dx / d * 0.05, 0, dz / d * 0.05));
        }
    }

    @Override public boolean m_6094_() { return m_6084_(); }
    protected boolean m_6129_() { return true; }

    // ---- damage and death
    /** Refused when invulnerable to it, on the client, when dying, or within the first 10 of the 20 hurt-cooldown ticks
     *  unless stronger than the last hit (then only the difference counts). Posts LivingHurtEvent. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_().f_46443_ || isDeadOrDying()) return false;
        boolean cooling = f_19802_ > 10;
        if (cooling && amount <= lastHurt) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, cooling ? amount - lastHurt : amount);
        MinecraftForge.EVENT_BUS.post(event);
        lastHurt = amount;
        if (!cooling) f_19802_ = 20;
        if (source.m_7639_() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        // The event's amount comes straight off health here, with no knockback. Minecraft first
        // reduces it by armour, resistance and absorption.
        if (event.getAmount() > 0) m_21153_(health - event.getAmount());
        SoundEvent sound = isDeadOrDying() ? m_5592_() : m_7975_(source);
        if (sound != null) m_5496_(sound, 1.0F, 1.0F);
        if (isDeadOrDying()) m_6667_(source);
        return true;
    }

    @Nullable public LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        // Jump boost does not shorten the counted fall here, as it does in Minecraft.
        int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
        return damage > 0 && m_6469_(source, damage);
    }

    public void m_6667_(DamageSource source) {
        if (isRemoved() || dead) return;
        dead = true;
        if (m_9236_().f_46443_) return;
        boolean byPlayer = source.m_7639_() instanceof Player;
        m_7625_(source, byPlayer);
        m_7472_(source, 0, byPlayer);
        m_21226_();
    }

    /** There are no loot tables here, so nothing drops from one. */
    protected void m_7625_(DamageSource source, boolean hitByPlayer) {}
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {}

    protected void m_21226_() {
        // Experience drops here whenever the amount is positive. Minecraft also needs a recent hit
        // by a player and the mob-loot game rule.
        if (m_9236_() instanceof ServerLevel level && m_213860_() > 0) ExperienceOrb.m_147082_(level, m_20182_(), m_213860_());
    }

    public int m_213860_() { return 0; }
    @Nullable protected SoundEvent m_7975_(DamageSource source) { return null; }
    @Nullable protected SoundEvent m_5592_() { return null; }

    public boolean m_6779_(LivingEntity target) { return target.canBeSeenAsEnemy(); }
    public boolean canBeSeenAsEnemy() { return m_6084_(); }

    @Override
    public void m_8127_() {
        Entity old = m_20202_();
        super.m_8127_();
        if (old == null || m_9236_().f_46443_ || isRemoved()) return;
        Vec3 p = old.isRemoved() ? new Vec3(old.m_20185_(), old.m_20186_() + old.getBbHeight(), old.m_20189_()) : old.m_7688_(this);
        m_6021_(p.f_82479_, p.f_82480_, p.f_82481_);
    }

    // ---- hands and item use
    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }
    public void m_21008_(InteractionHand hand, ItemStack stack) { if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack; }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }
    public ItemStack getMainHandItem() { return m_21120_(InteractionHand.MAIN_HAND); }
    public void startUsingItem(InteractionHand hand) { useItem = m_21120_(hand); }
    public ItemStack m_21211_() { return useItem; }
    /**
     * Blocking here depends on one fixed item and counts at once. Minecraft needs five ticks of
     * use of any item whose use animation is blocking.
     */
    public boolean m_21254_() { return !useItem.isEmpty() && useItem.m_41720_() == Items.f_42740_; }
    public void m_5810_() { useItem = ItemStack.EMPTY; }
    public void m_21190_(InteractionHand hand) { m_5496_(SoundEvents.f_12018_, 0.8F, 1.0F); }
}
