// Stand-in for the game (not its real code): the outcome of a use; TRY_WITH_EMPTY_HAND lets the game try the empty-hand use.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, FAIL, PASS, TRY_WITH_EMPTY_HAND;

    public boolean consumesAction() { return this == SUCCESS; }
}
