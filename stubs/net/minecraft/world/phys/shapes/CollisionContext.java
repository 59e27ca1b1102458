// Stand-in for the game (not its real code): who a shape is asked for; the mod's shapes ignore it.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() { };

    static CollisionContext empty() { return EMPTY; }
}
