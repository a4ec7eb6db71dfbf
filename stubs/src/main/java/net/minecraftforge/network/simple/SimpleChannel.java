// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel so the mod runs here; not the real class.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/** Each message goes through its encoder into a FriendlyByteBuf and back out through its decoder, then to its handler. */
public class SimpleChannel {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleChannel.class);

    private record Codec<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}

    private final ResourceLocation name;
    private final Map<Integer, Codec<?>> byIndex = new TreeMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
            Optional<NetworkDirection> networkDirection) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Message index " + index + " out of range 0..255");
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Message index " + index + " already registered on " + name);
        if (codecOf(messageType) != null) throw new IllegalArgumentException("Message " + messageType.getName() + " already registered on " + name);
        byIndex.put(index, new Codec<>(index, messageType, encoder, decoder, messageConsumer, networkDirection));
    }

    /** Client to server: the sender is the client's player on the server. */
    public <M> void sendToServer(M message) {
        Minecraft mc = Minecraft.m_91087_();
        ServerPlayer sender = mc != null && mc.f_91074_ instanceof ServerPlayer sp ? sp : null;
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    /** Over a player's connection: PLAY_TO_CLIENT reaches the client only if it is that player's (the one Minecraft client here). */
    public <M> void sendTo(M message, Connection manager, NetworkDirection direction) {
        if (direction == NetworkDirection.PLAY_TO_SERVER) {
            deliver(message, direction, manager.getPlayer());
            return;
        }
        codec(message); // fails for an unregistered message
        manager.getSent().add(message);
        Minecraft mc = Minecraft.m_91087_();
        // PLAY_TO_CLIENT messages to any player other than the one local client's player are only
        // added to the connection's sent list. Forge would send them over the network to that
        // player's client.
        if (mc == null || mc.f_91074_ != manager.getPlayer()) {
            LOGGER.debug("{} for {} not delivered: no client of that player in this process", message.getClass().getSimpleName(), manager.getPlayer());
            return;
        }
        deliver(message, direction, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Codec<M> out = (Codec<M>) codec(message);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeInt(out.index());
        out.encoder().accept(message, buf);
        Codec<Object> in = (Codec<Object>) byIndex.get(buf.readInt());
        if (in.direction().isPresent() && in.direction().get() != direction) {
            LOGGER.error("Dropped message {} on channel {}: sent {} but registered for {}", in.type().getSimpleName(), name, direction, in.direction().get());
            return;
        }
        Object decoded = in.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        // The handler runs inside the send call, on the sender's thread, before send returns.
        // Forge instead runs it later, on the receiving side's network thread.
        in.handler().accept(decoded, () -> context);
    }

    private Codec<?> codec(Object message) {
        Codec<?> c = codecOf(message.getClass());
        if (c == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " for channel " + name);
        return c;
    }

    private Codec<?> codecOf(Class<?> type) {
        for (Codec<?> c : byIndex.values()) if (c.type() == type) return c;
        return null;
    }

    public ResourceLocation getName() {
        return name;
    }

    /** The registered message classes, by index. */
    public List<Class<?>> getMessageTypes() {
        List<Class<?>> types = new ArrayList<>();
        for (Codec<?> c : byIndex.values()) types.add(c.type());
        return types;
    }
}
