// Stand-in for GeckoLib's software.bernie.geckolib.core.animatable.model.CoreGeoBone so the mod runs here; not the real class.
package software.bernie.geckolib.core.animatable.model;

public interface CoreGeoBone {
    String getName();

    float getRotX();

    float getRotY();

    void setRotX(float rot);

    void setRotY(float rot);
}
