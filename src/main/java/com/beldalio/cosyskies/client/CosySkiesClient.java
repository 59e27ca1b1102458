/*
 * Client entry point that wires up rendering and input. It registers one entity renderer provider
 * per aircraft type and the block entity renderers for signs, boards and spinners. It also
 * registers a help key mapping and a HUD element. A per-tick hook lets the key toggle SkiesHud's
 * help only while the player rides a PlaneEntity, and it advances SkiesHud on every client tick.
 */
package com.beldalio.cosyskies.client;

import com.beldalio.cosyskies.AirportSignBlockEntity;
import com.beldalio.cosyskies.CosySkies;
import com.beldalio.cosyskies.DeparturesBoardBlockEntity;
import com.beldalio.cosyskies.PlaneEntity;
import com.beldalio.cosyskies.PlaneType;
import com.beldalio.cosyskies.SpinnerBlockEntity;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.core.registries.BuiltInClientRegistries;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Registry;

public class CosySkiesClient implements ClientModInitializer {
    /**
     * Registered once, when the class is first loaded, under the mod's skies id; HELP is grouped
     * under it.
     */
    public static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(CosySkies.id("skies"));
    /**
     * Null until onInitializeClient runs. The tick hook reads it, so it must be assigned before
     * that hook is registered.
     */
    public static KeyMapping HELP;

    @Override
    public void onInitializeClient() {
        // One renderer for every aircraft type, registered under each type's id.
        for (PlaneType t : PlaneType.values()) {
            // Each provider builds a fresh PlaneRenderer from the context it is given, whatever
            // type it is registered for.
            EntityRendererProvider<PlaneEntity> provider = new EntityRendererProvider<>() {
                @Override
                public PlaneRenderer create(Context context) {
                    return new PlaneRenderer(context);
                }
            };
            // The registry key comes from each type's id, so every PlaneType needs a distinct id.
            Registry.register(BuiltInClientRegistries.ENTITY_RENDERER, CosySkies.id(t.id()), provider);
        }
        // Each provider names its block entity and render state explicitly.
        BlockEntityRendererProvider<AirportSignBlockEntity, BoardTextRenderer.State> sign = BoardTextRenderer::new;
        BlockEntityRendererProvider<DeparturesBoardBlockEntity, BoardTextRenderer.State> board = BoardTextRenderer::new;
        BlockEntityRendererProvider<SpinnerBlockEntity, SpinnerRenderer.State> spinner = SpinnerRenderer::new;
        Registry.register(BuiltInClientRegistries.BLOCK_ENTITY_RENDERER, CosySkies.id("airport_sign"), sign);
        Registry.register(BuiltInClientRegistries.BLOCK_ENTITY_RENDERER, CosySkies.id("departures_board"), board);
        Registry.register(BuiltInClientRegistries.BLOCK_ENTITY_RENDERER, CosySkies.id("spinner"), spinner);

        // Toggleable key help, only while riding a plane; the H key (code 72) by default.
        HELP = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.cosyskies.help", 72, CATEGORY));
        // Added last, so the dashboard is drawn after the HUD elements registered before it.
        HudElementRegistry.addLast(CosySkies.id("dashboard"), SkiesHud::extract);
        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            // Recomputed every tick, so dismounting stops the toggle right away.
            boolean in = mc.player != null && mc.player.getVehicle() instanceof PlaneEntity;
            while (HELP.consumeClick()) if (in) SkiesHud.toggleHelp();
            // Runs every client tick whether or not the player rides a plane.
            SkiesHud.tick(mc);
        });
    }
}
