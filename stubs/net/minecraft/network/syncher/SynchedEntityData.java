// Stand-in for the game (not its real code): an entity's synced values; server and client share one copy here.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class SynchedEntityData {
    /**
     * One global counter hands out ids here, so a new entity class takes the next free number; the
     * game numbers ids per entity class, continuing from its superclass.
     */
    private static final AtomicInteger NEXT = new AtomicInteger();
    private final Map<Integer, Object> values;

    private SynchedEntityData(Map<Integer, Object> values) { this.values = values; }

    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(NEXT.getAndIncrement());
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> a) {
        if (!values.containsKey(a.id())) throw new IllegalArgumentException("Undefined data " + a);
        return (T) values.get(a.id());
    }

    public <T> void set(EntityDataAccessor<T> a, T value) {
        if (!values.containsKey(a.id())) throw new IllegalArgumentException("Undefined data " + a);
        values.put(a.id(), value);
    }

    public static final class Builder {
        private final Map<Integer, Object> values = new HashMap<>();

        public <T> Builder define(EntityDataAccessor<T> a, T value) {
            values.put(a.id(), value);
            return this;
        }

        public SynchedEntityData build() { return new SynchedEntityData(values); }
    }
}
