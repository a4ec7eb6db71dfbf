/*
 * A short-lived, motionless and invulnerable monster that works as a timed area strike. Each tick
 * raises lifeTicks, and on the server that count drives a fixed schedule: a sound at 5, one damage
 * pass at DAMAGE_TICK, a slowness pass on every tick up to DEBUFF_TICK, and removal at
 * MAX_LIFE_TICKS. Both passes query living entities in a box around the spike and skip the spike
 * itself and whatever entity setOwner stored, so the owner must be set before tick 10 to be
 * spared. A single GeckoLib controller plays the attack clip once for the renderer.
 */
package net.gardalor.ascendants.entity.corrupted_spike;

import net.gardalor.ascendants.sound.ModSounds;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class CorruptedSpike extends Monster implements GeoEntity {
    private int lifeTicks;
    private final AnimatableInstanceCache geoCache = new SingletonAnimatableInstanceCache(this);
    /**
     * Stays null until setOwner is called, and while null the owner clause in both area filters
     * excludes no one.
     */
    private LivingEntity owner; // The caster of the spike
    private static final int DAMAGE_TICK = 10; // Damage on 10th tick (at 0.5s)
    private static final int MAX_LIFE_TICKS = 25; // 1.25 seconds * 20 ticks/second
    private static final int DEBUFF_TICK = 20; // Slowness applied until 1.0s

    // Constructor
    public CorruptedSpike(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
    }

    // Set the owner of the spike
    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    // Get the owner of the spike
    public LivingEntity getOwner() {
        return owner;
    }

    // Define entity attributes
    public static AttributeSupplier createAttributes() {
        // The attack value set here is the damage dealt at tick 10, so changing it changes the
        // strike; the low health matters little because the damage override below always returns
        // false.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 1.0) // Minimal health
                .m_22268_(Attributes.f_22281_, 8.0) // 4 hearts of damage
                .m_22268_(Attributes.f_22279_, 0.0) // Immobilized
                .m_22265_();
    }

    // Entity tick: handle lifecycle, damage, and debuffs
    @Override
    public void m_8119_() {
        super.m_8119_();
        lifeTicks++;

        // The whole schedule runs only on the server, so on the client this tick does nothing
        // beyond the superclass step and the count.
        if (!this.m_9236_().f_46443_) {
            // Play sound at 5th tick
            if (lifeTicks == 5) {
                // A 0.02 pitch range gives a pitch just under 1.0, down to about 0.98.
                playSoundEvent(ModSounds.CORRUPTED_SPIKE_ATTACK.get(), 0.2f, 0.02f);
            }

            // Damage at 10th tick
            if (lifeTicks == DAMAGE_TICK) {
                // The equality test makes the strike fire once per spike; a target that enters the
                // box after tick 10 takes no damage.
                dealSpikeDamage();
            }

            // Apply debuffs while overlapping until 1.0s
            if (lifeTicks <= DEBUFF_TICK) {
                // This runs on every tick from 1 through 20, so a target inside at tick 20 gets
                // its 40-tick slowness refreshed then and keeps it until about tick 60.
                applyDebuffsOnOverlap();
            }

            // Despawn at 1.25s
            if (lifeTicks >= MAX_LIFE_TICKS) {
                this.m_146870_(); // remove the entity
            }
        }
    }

    // Deal 4 hearts damage and apply wither at 0.5s
    private void dealSpikeDamage() {
        // The query box is the spike's bounding box widened by this radius.
        double radius = 0.5;
        for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(radius),
                e -> e != this && e.m_6084_() && e != owner)) {
            DamageSource source = this.m_269291_().m_269264_();
            target.m_6469_(source, (float) this.m_21133_(Attributes.f_22281_));
            // Wither lasts 40 ticks at amplifier 1; the two false flags make it non-ambient and
            // hide its particles.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 40, 1, false, false));
        }
    }

    // Apply slowness while overlapping
    private void applyDebuffsOnOverlap() {
        // This radius is larger than the 0.5 used for damage, so an entity at the edge can be
        // slowed without being hit.
        double radius = 0.75;
        for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(radius),
                e -> e != this && e.m_6084_() && e != owner)) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 0, false, false));
        }
    }

    // Helper method to play positional sounds
    private void playSoundEvent(SoundEvent sound, float volume, float pitchRange) {
        float pitch = 1.0F - this.f_19796_.m_188501_() * pitchRange;
        this.m_5496_(sound, volume, pitch);
    }

    // Keep the spike immobile
    @Override
    public void m_8107_() {
        // Velocity is zeroed before the superclass step runs, which together with the zero
        // movement attribute keeps the spike in place.
        this.m_20334_(0, 0, 0); // Zero motion
        super.m_8107_();
    }

    // Invulnerability setup
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Every damage attempt returns false, and the next override returns true for every source.
        return false;
    }

    @Override
    public boolean m_6673_(DamageSource source) { return true; }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    protected void m_6138_() {}

    @Override
    public boolean m_5829_() { return false; }

    @Override
    protected void m_8099_() {} // Disable AI goals

    @Override
    protected SoundEvent m_7515_() { return null; }

    @Override
    protected SoundEvent m_7975_(DamageSource source) { return null; }

    @Override
    protected SoundEvent m_5592_() { return null; }

    // GeoEntity integration
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 0, this::animationPredicate));
    }

    private PlayState animationPredicate(AnimationState<CorruptedSpike> state) {
        // PLAY_ONCE plays the clip a single time rather than looping, and CONTINUE keeps the
        // controller running.
        state.getController().setAnimation(RawAnimation.begin().then("animation.corrupted_spike_attack", Animation.LoopType.PLAY_ONCE));
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
