// Stand-in for GeckoLib's software.bernie.geckolib.model.GeoModel so the mod runs here; not the real class.
package software.bernie.geckolib.model;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.keyframe.event.data.CustomInstructionKeyframeData;

/**
 * Reads the geo file (bones: name, parent, pivot) and the animation file (per animation: animation_length in
 * seconds, timeline seconds -> instruction) from the classpath at assets/&lt;ns&gt;/&lt;path&gt;, with Gson.
 * A missing file gives no bones / no animations.
 */
public abstract class GeoModel<T extends GeoAnimatable> {
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();
    private final Map<ResourceLocation, List<GeoBone>> models = new HashMap<>();
    private final Map<ResourceLocation, Map<String, Animation>> animations = new HashMap<>();
    private ResourceLocation activeModel;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public AnimationProcessor<T> getAnimationProcessor() { return processor; }

    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable((GeoBone) processor.getBone(name));
    }

    /** the named animation of the animatable's animation file, or null */
    public Animation getAnimation(T animatable, String name) {
        return animations.computeIfAbsent(getAnimationResource(animatable), GeoModel::loadAnimations).get(name);
    }

    /** One animation tick of the animatable: its controllers, then setCustomAnimations. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> state) {
        ResourceLocation modelResource = getModelResource(animatable);
        if (!modelResource.equals(activeModel)) {
            processor.setActiveModel(models.computeIfAbsent(modelResource, GeoModel::loadBones));
            activeModel = modelResource;
        }
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        // Each call counts as one animation tick for every controller; GeckoLib times animations
        // from game time and skips a repeat call for the same instance in one frame.
        processor.tickAnimation(animatable, this, manager, state);
        setCustomAnimations(animatable, instanceId, state);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    /**
     * Files come from the class loader, so resource packs and reloads are not seen, unlike
     * GeckoLib, which loads through the game's resource manager.
     */
    private static JsonObject read(ResourceLocation location) {
        String file = "assets/" + location.getNamespace() + "/" + location.getPath();
        try (InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) return null;
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private static List<GeoBone> loadBones(ResourceLocation location) {
        JsonObject root = read(location);
        Map<String, JsonObject> defs = new LinkedHashMap<>();
        // Bone rotations and cubes are not read, so every bone starts at rotation 0, whereas
        // GeckoLib bakes the file's rotation in.
        if (root != null && root.has("minecraft:geometry")) {
            for (JsonElement geometry : root.getAsJsonArray("minecraft:geometry")) {
                JsonArray bones = geometry.getAsJsonObject().getAsJsonArray("bones");
                if (bones == null) continue;
                for (JsonElement bone : bones) defs.put(bone.getAsJsonObject().get("name").getAsString(), bone.getAsJsonObject());
            }
        }
        Map<String, GeoBone> built = new LinkedHashMap<>();
        for (String name : defs.keySet()) buildBone(name, defs, built);
        return new ArrayList<>(built.values());
    }

    private static GeoBone buildBone(String name, Map<String, JsonObject> defs, Map<String, GeoBone> built) {
        GeoBone done = built.get(name);
        if (done != null) return done;
        JsonObject def = defs.get(name);
        GeoBone parent = def.has("parent") && defs.containsKey(def.get("parent").getAsString())
                ? buildBone(def.get("parent").getAsString(), defs, built) : null;
        GeoBone bone = new GeoBone(parent, name);
        if (def.has("pivot")) {
            JsonArray p = def.getAsJsonArray("pivot");
            // Pivots stay as written; GeckoLib's baker negates x, so getPivotX has the opposite
            // sign here.
            bone.updatePivot(p.get(0).getAsFloat(), p.get(1).getAsFloat(), p.get(2).getAsFloat());
        }
        built.put(name, bone);
        return bone;
    }

    private static Map<String, Animation> loadAnimations(ResourceLocation location) {
        JsonObject root = read(location);
        Map<String, Animation> result = new HashMap<>();
        if (root == null || !root.has("animations")) return result;
        for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("animations").entrySet()) {
            JsonObject anim = entry.getValue().getAsJsonObject();
            List<CustomInstructionKeyframeData> keys = new ArrayList<>();
            if (anim.has("timeline")) {
                for (Map.Entry<String, JsonElement> key : anim.getAsJsonObject("timeline").entrySet()) {
                    double tick = Double.parseDouble(key.getKey()) * 20.0;
                    JsonElement value = key.getValue();
                    if (value.isJsonArray()) {
                        for (JsonElement v : value.getAsJsonArray()) keys.add(new CustomInstructionKeyframeData(tick, v.getAsString()));
                    } else {
                        keys.add(new CustomInstructionKeyframeData(tick, value.getAsString()));
                    }
                }
            }
            keys.sort(Comparator.comparingDouble(CustomInstructionKeyframeData::getStartTick));
            double length = anim.has("animation_length") ? anim.get("animation_length").getAsDouble() * 20.0
                    : keys.isEmpty() ? 0 : keys.get(keys.size() - 1).getStartTick();
            result.put(entry.getKey(), new Animation(entry.getKey(), length, List.copyOf(keys)));
        }
        return result;
    }
}
