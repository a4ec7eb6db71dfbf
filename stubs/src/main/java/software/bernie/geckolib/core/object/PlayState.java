// Stand-in for GeckoLib's software.bernie.geckolib.core.object.PlayState so the mod runs here; not the real class.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE,
    STOP
}
