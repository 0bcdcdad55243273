// Stand-in for the waystone mod's teleport events.
package net.blay09.mods.waystones.api;

import java.util.List;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class WaystoneTeleportEvent extends Event {
    private final Context context;

    public WaystoneTeleportEvent(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public static class Context {
        private final Entity entity;
        private final Waystone targetWaystone;

        public Context(Entity entity, Waystone targetWaystone) {
            this.entity = entity;
            this.targetWaystone = targetWaystone;
        }

        public Entity getEntity() {
            return entity;
        }

        public Waystone getTargetWaystone() {
            return targetWaystone;
        }
    }

    public static class Pre extends WaystoneTeleportEvent {
        public Pre(Context context) {
            super(context);
        }
    }

    public static class Post extends WaystoneTeleportEvent {
        private final List<Entity> teleportedEntities;

        public Post(Context context, List<Entity> teleportedEntities) {
            super(context);
            this.teleportedEntities = teleportedEntities;
        }

        public List<Entity> getTeleportedEntities() {
            return teleportedEntities;
        }
    }
}
