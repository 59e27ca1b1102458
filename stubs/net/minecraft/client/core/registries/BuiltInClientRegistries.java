// Stand-in for the game (not its real code): the client's registries of entity and block entity renderers.
package net.minecraft.client.core.registries;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Registry;

public final class BuiltInClientRegistries {
    public static final Registry<EntityRendererProvider<?>> ENTITY_RENDERER = new Registry<>();
    public static final Registry<BlockEntityRendererProvider<?, ?>> BLOCK_ENTITY_RENDERER = new Registry<>();

    private BuiltInClientRegistries() { }
}
