// Stand-in for the game (not its real code): a player on the server, with a game mode and the input its client last sent.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private Input lastClientInput = Input.EMPTY;
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(ServerLevel level) { super(level); }

    public Input getLastClientInput() { return lastClientInput; }
    public void setLastClientInput(Input input) { lastClientInput = input; }
    public GameType gameMode() { return gameMode; }
    public void setGameMode(GameType mode) { gameMode = mode; }

    public boolean mayInteract(ServerLevel level, BlockPos pos) { return level.mayInteract(this, pos); }

    /** Spectators may change no block, adventure players none without permission. */
    public boolean blockActionRestricted(Level level, BlockPos pos, GameType mode) {
        return mode == GameType.SPECTATOR || mode == GameType.ADVENTURE || !level.isInWorldBounds(pos);
    }
}
