/*
 * Fabric entry point. When the class loads, a static block registers one entity type per
 * PlaneType. onInitialize then loads the config and registers, in order, the sounds, the blocks
 * with their block items, the block entity types, the loose items, one item per plane type and
 * colour, the creative tab, and a server-stop hook that clears Airports. Block entity types are
 * built from the block fields, so they must come after the blocks. Every item goes through item(),
 * which appends it to TAB, so the tab lists items in registration order.
 */
package com.beldalio.cosyskies;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.sounds.BlockSoundSet;
import net.minecraft.world.level.block.sounds.BlockSoundSets;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.Shapes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mod entry point: registers sounds, blocks, block entities, items, plane entity types and the creative tab.
 */
public class CosySkies implements ModInitializer {

    /**
     * Namespace for every id this mod registers, through id().
     */
    public static final String MOD_ID = "cosyskies";
    /**
     * Logger shared by the mod under the name "Cosy Skies".
     */
    public static final Logger LOG = LoggerFactory.getLogger("Cosy Skies");

    /** Whether Cosy Streets is loaded. */
    public static final boolean STREETS = FabricLoader.getInstance().isModLoaded("cosystreets");

    /** Creative-tab source list; every registered item is added to it. */
    public static final List<Item> TAB = new ArrayList<>();

    // --- sounds ---

    public static SoundEvent ENGINE;
    /**
     * Like ENGINE, these sound fields stay null until onInitialize assigns them.
     */
    public static SoundEvent TOUCHDOWN;
    public static SoundEvent BUMP;
    public static SoundEvent DOOR_ROLL;

    // --- blocks and block entities ---

    public static Block RUNWAY;
    /**
     * The block fields are assigned in onInitialize and stay null before it runs.
     */
    public static Block CENTRE_LINE;
    public static Block EDGE_LINE;
    public static Block THRESHOLD;
    public static Block RUNWAY_LIGHT;
    public static Block TAXIWAY_SIGN;
    public static Block WINDSOCK;
    public static Block TOWER_CAB;
    public static Block RADAR_DISH;
    public static Block HANGAR_DOOR;
    public static Block AIRPORT_SIGN;
    public static Block DEPARTURES_BOARD;
    public static Block FUEL_PUMP;

    /**
     * Plain items with no behaviour of their own.
     */
    public static Item PROPELLER;
    public static Item WING;

    /**
     * Each type is bound to the blocks listed when it is registered. AirportSignBlockEntity's
     * constructor reads SIGN_BE.
     */
    public static BlockEntityType<SpinnerBlockEntity> SPINNER_BE;
    public static BlockEntityType<AirportSignBlockEntity> SIGN_BE;
    public static BlockEntityType<DeparturesBoardBlockEntity> BOARD_BE;

    /** One placeable item per plane type and colour. */
    public static final Map<PlaneType, Map<PlaneColour, Item>> PLANE_ITEMS = new EnumMap<>(PlaneType.class);
    /**
     * Filled by the static block below, before onInitialize.
     */
    public static final Map<PlaneType, EntityType<PlaneEntity>> ENTITY_TYPES = new EnumMap<>(PlaneType.class);

    // One entity type per plane type, registered when the class loads.
    static {
        // The factory lambda captures t, so each spawned PlaneEntity knows its own plane type.
        for (PlaneType t : PlaneType.values()) {
            ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, id(t.id()));
            // Size comes from the PlaneType. Tracking range 16 is in chunks, and updateInterval(1)
            // sends position updates every tick.
            EntityType<PlaneEntity> et = Registry.register(BuiltInRegistries.ENTITY_TYPE, key,
                    EntityType.Builder.<PlaneEntity>of((type, level) -> new PlaneEntity(type, level, t), MobCategory.MISC)
                            .sized(t.width, t.height)
                            .clientTrackingRange(16)
                            .updateInterval(1)
                            .build(key));
            // Kept so other code can find the entity type for a plane type.
            ENTITY_TYPES.put(t, et);
        }
    }

    @Override
    public void onInitialize() {
        // The config is loaded before anything is registered.
        SkiesConfig.load();

        // Each sound id is put under the mod namespace, for example
        // "cosyskies:entity.plane.engine".
        ENGINE = sound("entity.plane.engine");
        TOUCHDOWN = sound("entity.plane.touchdown");
        BUMP = sound("entity.plane.bump");
        DOOR_ROLL = sound("block.hangar_door.roll");

        // Plain full stone-like block with no extra behaviour.
        RUNWAY = block("runway", Block::new,
                props(MapColor.COLOR_GRAY, 1.8f, BlockSoundSets.STONE));
        // The three markings share one full-cube shape. Only EDGE_LINE passes true as the last
        // FacingBlock argument.
        CENTRE_LINE = block("runway_centre_line",
                p -> new FacingBlock(p, Shapes.block(), false),
                props(MapColor.COLOR_GRAY, 1.8f, BlockSoundSets.STONE));
        EDGE_LINE = block("runway_edge_line",
                p -> new FacingBlock(p, Shapes.block(), true),
                props(MapColor.COLOR_GRAY, 1.8f, BlockSoundSets.STONE));
        THRESHOLD = block("runway_threshold",
                p -> new FacingBlock(p, Shapes.block(), false),
                props(MapColor.COLOR_GRAY, 1.8f, BlockSoundSets.STONE));

        // The light level comes from RunwayLightBlock.light for each state. POPPED makes a piston
        // break the light rather than push it.
        RUNWAY_LIGHT = block("runway_light", RunwayLightBlock::new,
                props(MapColor.COLOR_YELLOW, 0.8f, BlockSoundSets.METAL)
                        .noOcclusion()
                        .lightLevel(RunwayLightBlock::light)
                        .pushReaction(PushReaction.POPPED));

        // A 16×12 panel, 4 pixels deep, centred on the block.
        TAXIWAY_SIGN = block("taxiway_sign",
                p -> new FacingBlock(p, Block.box(0, 0, 6, 16, 12, 10), false),
                props(MapColor.COLOR_YELLOW, 1.2f, BlockSoundSets.METAL).noOcclusion());

        // The windsock and radar dish are both SpinnerBlocks and share SPINNER_BE. IMMOVEABLE
        // stops pistons from moving them.
        WINDSOCK = block("windsock",
                p -> new SpinnerBlock(p, Block.box(6.5, 0, 6.5, 9.5, 16, 9.5)),
                props(MapColor.COLOR_ORANGE, 1.5f, BlockSoundSets.METAL)
                        .noOcclusion()
                        .pushReaction(PushReaction.IMMOVEABLE));

        // Returning false from isSuffocating means an entity inside the glass cab takes no
        // suffocation damage.
        TOWER_CAB = block("tower_cab", Block::new,
                props(MapColor.COLOR_LIGHT_GRAY, 2.0f, BlockSoundSets.GLASS)
                        .noOcclusion()
                        .isSuffocating((s, l, p) -> false));

        // Half-height 8×8 base centred on the block.
        RADAR_DISH = block("radar_dish",
                p -> new SpinnerBlock(p, Block.box(4, 0, 4, 12, 8, 12)),
                props(MapColor.COLOR_LIGHT_GRAY, 2.0f, BlockSoundSets.METAL)
                        .noOcclusion()
                        .pushReaction(PushReaction.IMMOVEABLE));

        // The hangar door is also immovable by pistons.
        HANGAR_DOOR = block("hangar_door", HangarDoorBlock::new,
                props(MapColor.COLOR_LIGHT_GRAY, 2.0f, BlockSoundSets.METAL)
                        .noOcclusion()
                        .pushReaction(PushReaction.IMMOVEABLE));

        // Pistons cannot move the sign, so its Airports entry stays at the same position.
        AIRPORT_SIGN = block("airport_sign", AirportSignBlock::new,
                props(MapColor.COLOR_BLUE, 1.5f, BlockSoundSets.METAL)
                        .noOcclusion()
                        .pushReaction(PushReaction.IMMOVEABLE));
        // Its block entity type, BOARD_BE, is registered below.
        DEPARTURES_BOARD = block("departures_board", DeparturesBoardBlock::new,
                props(MapColor.COLOR_BLACK, 1.5f, BlockSoundSets.METAL)
                        .noOcclusion()
                        .pushReaction(PushReaction.IMMOVEABLE));
        // Facing block with a 10×16×8 shape.
        FUEL_PUMP = block("fuel_pump",
                p -> new FacingBlock(p, Block.box(3, 0, 4, 13, 16, 12), false),
                props(MapColor.COLOR_RED, 1.5f, BlockSoundSets.METAL).noOcclusion());

        // The valid block set refers to WINDSOCK and RADAR_DISH, so this needs the blocks
        // registered above.
        SPINNER_BE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
                id("spinner"),
                new BlockEntityType<>(SpinnerBlockEntity::new, Set.of(WINDSOCK, RADAR_DISH)));
        // This must exist before any sign entity is built, because AirportSignBlockEntity passes
        // SIGN_BE to its super constructor.
        SIGN_BE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
                id("airport_sign"),
                new BlockEntityType<>(AirportSignBlockEntity::new, Set.of(AIRPORT_SIGN)));
        BOARD_BE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
                id("departures_board"),
                new BlockEntityType<>(DeparturesBoardBlockEntity::new, Set.of(DEPARTURES_BOARD)));

        // Crafting parts, also added to the creative tab through item().
        PROPELLER = item("propeller", Item::new);
        WING = item("wing", Item::new);

        // One item is made for each type and colour pair, with id "<type id>_<colour id>". Each
        // plane item stacks to 1.
        for (PlaneType t : PlaneType.values()) {
            Map<PlaneColour, Item> byColour = new EnumMap<>(PlaneColour.class);
            for (PlaneColour c : PlaneColour.values()) {
                byColour.put(c, item(t.id() + "_" + c.id(),
                        p -> new PlaneItem(t, c, p.stacksTo(1))));
            }
            PLANE_ITEMS.put(t, byColour);
        }

        // The tab's id is "cosyskies:skies".
        ResourceKey<CreativeModeTab> tab = ResourceKey.create(Registries.CREATIVE_MODE_TAB, id("skies"));
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, tab, FabricCreativeModeTab.builder()
                .title(Component.translatable("itemGroup.cosyskies.skies"))
                .icon(() -> new ItemStack(planeItem(PlaneType.LIGHT_PLANE, PlaneColour.SKY_BLUE)))
                .displayItems((params, output) -> TAB.forEach(i -> output.accept(new ItemStack(i))))
                .build());

        // Clearing here means a later server in the same game session starts with an empty
        // registry and refills it as signs load.
        ServerLifecycleEvents.SERVER_STOPPED
                .register(server -> Airports.clear());
    }

    public static Item planeItem(PlaneType t, PlaneColour c) {
        // Looks up the item made in onInitialize for this type and colour.
        return PLANE_ITEMS.get(t).get(c);
    }

    public static Identifier id(String path) {
        // Puts a path under the mod namespace, for example "spinner" becomes "cosyskies:spinner".
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    private static SoundEvent sound(String name) {
        Identifier id = id(name);
        // The sound event is registered under its own id, using the variable-range sound kind.
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    private static BlockBehaviour.Properties props(MapColor colour, float strength, ResourceKey<BlockSoundSet> sound) {
        // Shared start for every block's properties: map colour, hardness and resistance from one
        // strength value, and a sound set.
        return BlockBehaviour.Properties.of().mapColor(colour).strength(strength).sound(sound);
    }

    private static Item item(String name, Function<Item.Properties, Item> factory) {
        // The key is set on the properties before the factory builds the item.
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id(name));
        Item item = Registry.register(BuiltInRegistries.ITEM, key,
                factory.apply(new Item.Properties().setId(key)));
        // Every item made here, block items included, is appended to the creative tab list.
        TAB.add(item);
        return item;
    }

    private static Block block(String name, Function<BlockBehaviour.Properties, Block> factory,
                               BlockBehaviour.Properties props) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, id(name));
        // The registry key goes into the properties before the block is built.
        Block block = Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(props.setId(key)));
        // The block item uses the block's translation key. registerBlocks then puts it in
        // Item.BY_BLOCK so the block maps back to this item.
        Item item = item(name, p -> new BlockItem(block, p.useBlockDescriptionPrefix()));
        ((BlockItem) item).registerBlocks(Item.BY_BLOCK, item);
        // The caller keeps the block. Its item can be reached through the BY_BLOCK mapping.
        return block;
    }
}
