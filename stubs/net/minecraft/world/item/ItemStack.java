// Stand-in for the game (not its real code): a count of one item kind with its data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final @Nullable Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(@Nullable Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public @Nullable Item getItem() { return isEmpty() ? null : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public boolean isEmpty() { return item == null || count <= 0; }
    public boolean is(Item i) { return !isEmpty() && item == i; }

    public void shrink(int n) { count -= n; }

    /** Uses up {@code n}, unless the player has infinite materials. */
    public void consume(int n, @Nullable Player player) {
        if (player == null || !player.hasInfiniteMaterials()) shrink(n);
    }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }

    /** The custom name if there is one, else the item's translated name. */
    public Component getHoverName() {
        Object name = components.get(DataComponents.CUSTOM_NAME);
        return name instanceof Component c ? c : Component.translatable(isEmpty() ? "item.minecraft.air" : item.getDescriptionId());
    }

    @Override public String toString() { return getCount() + " " + (isEmpty() ? "air" : item); }
}
