// Stand-in for the mod loader (not its real code): builds a creative tab.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class FabricCreativeModeTab {
    private FabricCreativeModeTab() { }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private Component title = Component.literal("");
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private CreativeModeTab.DisplayItemsGenerator items = (p, o) -> { };

        public Builder title(Component t) { title = t; return this; }
        public Builder icon(Supplier<ItemStack> i) { icon = i; return this; }
        public Builder displayItems(CreativeModeTab.DisplayItemsGenerator g) { items = g; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(title, icon, items); }
    }
}
