// Stand-in for the game (not its real code): keys of the game's block sound sets.
package net.minecraft.world.level.block.sounds;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class BlockSoundSets {
    private static final ResourceKey<Registry<BlockSoundSet>> REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("block_sound_set"));
    public static final ResourceKey<BlockSoundSet> STONE = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace("stone"));
    public static final ResourceKey<BlockSoundSet> METAL = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace("metal"));
    public static final ResourceKey<BlockSoundSet> GLASS = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace("glass"));

    private BlockSoundSets() { }
}
