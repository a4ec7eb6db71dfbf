// Stand-in for GeckoLib's software.bernie.geckolib.core.object.DataTicket so the mod runs here; not the real class.
package software.bernie.geckolib.core.object;

/** Key of a typed value carried by an AnimationState. */
public class DataTicket<D> {
    public DataTicket(String id, Class<? extends D> objectType) {
    }
}
