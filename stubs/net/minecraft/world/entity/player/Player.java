// Stand-in for the game (not its real code): a player with hands, inventory, sneaking, building rights and overlay messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private ItemStack mainHand = ItemStack.EMPTY, offHand = ItemStack.EMPTY;
    public boolean shift, mayBuild = true, infiniteMaterials;
    /** Messages shown above the hotbar, newest last. */
    public final List<Component> overlay = new ArrayList<>();

    public Player(Level level) { super(EntityType.PLAYER, level); }

    public Inventory getInventory() { return inventory; }
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack;
    }

    public void sendOverlayMessage(Component message) { overlay.add(message); }
    public boolean isSecondaryUseActive() { return shift; }
    public boolean mayBuild() { return mayBuild; }
    public boolean hasInfiniteMaterials() { return infiniteMaterials; }

    /** A player's own client moves it. */
    @Override public boolean isLocalInstanceAuthoritative() { return level().isClientSide(); }
}
