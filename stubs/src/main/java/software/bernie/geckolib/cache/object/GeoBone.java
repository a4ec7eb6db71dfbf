// Stand-in for GeckoLib's software.bernie.geckolib.cache.object.GeoBone so the mod runs here; not the real class.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.joml.Matrix4f;
import org.joml.Vector3d;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class GeoBone implements CoreGeoBone {
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private float pivotX, pivotY, pivotZ;
    private float rotX, rotY;
    private final Matrix4f worldSpaceMatrix = new Matrix4f();

    public GeoBone(@Nullable GeoBone parent, String name) {
        this.name = name;
        if (parent != null) parent.children.add(this);
    }

    @Override
    public String getName() { return name; }

    public List<GeoBone> getChildBones() { return children; }

    public void updatePivot(float x, float y, float z) {
        pivotX = x;
        pivotY = y;
        pivotZ = z;
    }

    public float getPivotX() { return pivotX; }

    public float getPivotY() { return pivotY; }

    public float getPivotZ() { return pivotZ; }

    @Override
    public float getRotX() { return rotX; }

    @Override
    public float getRotY() { return rotY; }

    @Override
    public void setRotX(float rot) { rotX = rot; }

    @Override
    public void setRotY(float rot) { rotY = rot; }

    public void setWorldSpaceMatrix(Matrix4f matrix) { worldSpaceMatrix.set(matrix); }

    /**
     * Reads only what setWorldSpaceMatrix last stored (the origin until then); GeckoLib's renderer
     * refreshes this each frame for bones that track matrices.
     */
    public Vector3d getWorldPosition() {
        return new Vector3d(worldSpaceMatrix.m30(), worldSpaceMatrix.m31(), worldSpaceMatrix.m32());
    }
}
