// Start example, standing in for the mod loader and the game (not their real code): it reads fabric.mod.json, loads the
// mod's translations, runs its main and client entry points, then makes a small world and plays the player actions of
// a script (the file named as the first argument, else stdin), one a line, printing what came back. The game's own
// click handling is kept here in useOn, use and interact; every result comes from the mod's code.
package start;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mojang.blaze3d.vertex.PoseStack;

import com.beldalio.cosyskies.Airports;
import com.beldalio.cosyskies.CosySkies;
import com.beldalio.cosyskies.PlaneEntity;
import com.beldalio.cosyskies.client.CosySkiesClient;
import com.beldalio.cosyskies.client.SkiesHud;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.core.registries.BuiltInClientRegistries;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class Start {
    private static boolean booted;

    private Start() { }

    /** The loader's part, once: the mod's id, translations and config directory, then its main and client entry points. */
    public static synchronized void boot() throws Exception {
        if (booted) return;
        booted = true;
        // The game's own blocks and items are registered before any mod's.
        MethodHandles.lookup().ensureInitialized(Blocks.class);
        MethodHandles.lookup().ensureInitialized(Items.class);
        JsonObject mod = new Gson().fromJson(read("fabric.mod.json"), JsonObject.class);
        String id = mod.get("id").getAsString();
        FabricLoader.getInstance().mods.add(id);
        Language.TABLE.putAll(new Gson().<Map<String, String>>fromJson(read("assets/" + id + "/lang/en_us.json"),
                new TypeToken<Map<String, String>>() { }.getType()));
        Files.createDirectories(FabricLoader.getInstance().getConfigDir());
        JsonObject entry = mod.getAsJsonObject("entrypoints");
        // Each entry must be a plain class name with a no-argument constructor here; Fabric also
        // accepts objects naming a language adapter, and Class::member references.
        for (var e : entry.getAsJsonArray("main")) ((ModInitializer) create(e.getAsString())).onInitialize();
        for (var e : entry.getAsJsonArray("client")) ((ClientModInitializer) create(e.getAsString())).onInitializeClient();
    }

    private static String read(String resource) throws IOException {
        var in = Start.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) throw new IOException("missing " + resource);
        try (in) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    private static Object create(String name) throws ReflectiveOperationException {
        return Class.forName(name).getDeclaredConstructor().newInstance();
    }

    // ----- what the game does with a player's clicks -----

    /** Right click on a block face: the block's item use, then its empty-hand use, then the item's own use. */
    public static InteractionResult useOn(Player player, BlockPos pos, Direction face) {
        Level level = player.level();
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        // The hit point is the block's centre whatever the face, unlike the game, which passes
        // where the ray met the face.
        BlockHitResult hit = new BlockHitResult(Vec3.atBottomCenterOf(pos).add(0, 0.5, 0), face, pos, false);
        BlockState state = level.getBlockState(pos);
        // Sneaking skips the block here even with empty hands; the game skips it only when the
        // player holds something in either hand, and this stub reads the main hand alone.
        if (!player.isSecondaryUseActive()) {
            InteractionResult r = stack.isEmpty() ? InteractionResult.TRY_WITH_EMPTY_HAND
                    : state.useItemOn(stack, level, player, InteractionHand.MAIN_HAND, hit);
            if (r == InteractionResult.TRY_WITH_EMPTY_HAND) r = state.useWithoutItem(level, player, hit);
            if (r.consumesAction()) return r;
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        return stack.getItem().useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, stack, hit));
    }

    /** A block set at a position: the player holds its item and, sneaking, clicks the top of the block below. */
    public static InteractionResult place(Player player, Block block, BlockPos at) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(block.asItem()));
        boolean sneaking = player.shift;
        player.shift = true;
        InteractionResult r = useOn(player, at.below(), Direction.UP);
        player.shift = sneaking;
        return r;
    }

    /** Right click at the air: the held item's use. */
    public static InteractionResult use(Player player) {
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
    }

    /** Right click on an entity. */
    public static InteractionResult interact(Player player, Entity target) {
        // Only the entity's interact runs; the game then tries the held item's
        // interactLivingEntity when the entity did not consume the click.
        return target.interact(player, InteractionHand.MAIN_HAND, target.position());
    }

    /** A flat world: stone at y 62, runway along z at x -3..3 and a pond to the east. */
    public static ServerLevel world() {
        ServerLevel level = new ServerLevel(Level.OVERWORLD, DimensionType.OVERWORLD);
        for (int x = -40; x <= 40; x++)
            for (int z = -40; z <= 240; z++)
                level.setBlock(new BlockPos(x, 62, z), (Math.abs(x) <= 3 ? CosySkies.RUNWAY : Blocks.STONE).defaultBlockState(), 0);
        for (int x = 20; x <= 30; x++)
            for (int z = 0; z <= 200; z++) level.setBlock(new BlockPos(x, 62, z), Blocks.WATER.defaultBlockState(), 0);
        level.setDayTime(6000);
        return level;
    }

    // ----- the script -----

    private static final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    private static ServerLevel level;
    private static ServerPlayer player;

    public static void main(String[] args) throws Exception {
        boot();
        level = world();
        select("pilot");
        try (BufferedReader in = args.length > 0 ? Files.newBufferedReader(Path.of(args[0]))
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.strip();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                run(line.split("\\s+"), line);
                players.forEach((name, p) -> {
                    p.overlay.forEach(m -> System.out.println("  [" + name + "] " + m.getString()));
                    p.overlay.clear();
                });
            }
        }
    }

    private static void run(String[] a, String line) throws IOException {
        switch (a[0]) {
            case "player" -> select(a[1]);
            case "stand" -> player.snapTo(d(a[1]), d(a[2]), d(a[3]), a.length > 4 ? (float) d(a[4]) : 0f, a.length > 5 ? (float) d(a[5]) : 0f);
            case "hold" -> player.setItemInHand(InteractionHand.MAIN_HAND, a[1].equals("empty") ? ItemStack.EMPTY
                    : new ItemStack(BuiltInRegistries.ITEM.getValue(id(a[1])), a.length > 2 ? Integer.parseInt(a[2]) : 1));
            case "tag" -> {
                ItemStack tag = new ItemStack(Items.NAME_TAG);
                tag.set(DataComponents.CUSTOM_NAME, Component.literal(line.substring(4).strip()));
                player.setItemInHand(InteractionHand.MAIN_HAND, tag);
            }
            case "sneak" -> player.shift = a[1].equals("on");
            case "place" -> {
                BlockPos at = pos(a, 2);
                player.setYRot(Direction.valueOf(a[5].toUpperCase()).toYRot());
                System.out.println("  " + place(player, BuiltInRegistries.BLOCK.getValue(id(a[1])), at) + ": " + level.getBlockState(at));
            }
            case "click" -> {
                BlockPos at = pos(a, 1);
                Direction face = Direction.valueOf(a[4].toUpperCase());
                System.out.println("  " + useOn(player, at, face) + ": " + level.getBlockState(at) + ", beside: " + level.getBlockState(at.relative(face)));
            }
            case "use" -> System.out.println("  " + use(player));
            case "interact" -> System.out.println("  " + interact(player, nearest(a[1].equals("plane") ? PlaneEntity.class : AbstractVillager.class)));
            case "villager" -> {
                AbstractVillager v = new AbstractVillager(EntityType.VILLAGER, level);
                v.snapTo(d(a[1]), d(a[2]), d(a[3]), 0, 0);
                level.addFreshEntity(v);
            }
            case "board" -> System.out.println("  villager aboard: " + nearest(AbstractVillager.class).startRiding(nearest(PlaneEntity.class)));
            case "break" -> {
                BlockPos at = pos(a, 1);
                BlockState s = level.getBlockState(at);
                // Fabric's PlayerBlockBreakEvents.AFTER is not fired after the removal here.
                if (PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, player, at, s, level.getBlockEntity(at))) level.removeBlock(at, false);
                else PlayerBlockBreakEvents.CANCELED.invoker().onBlockBreakCanceled(level, player, at, s, level.getBlockEntity(at));
                System.out.println("  " + level.getBlockState(at));
            }
            case "keys" -> {
                String k = a.length > 1 ? line.substring(4).toUpperCase() : "";
                player.setLastClientInput(new Input(k.contains("W"), k.contains("S"), k.contains("A"), k.contains("D"),
                        k.contains("J"), k.contains("H"), k.contains("C")));
            }
            case "tick" -> {
                for (int i = 0; i < Integer.parseInt(a[1]); i++) {
                    // Sneaking gets a rider off, as the game does before ticking.
                    for (ServerPlayer p : players.values()) if (p.getLastClientInput().shift() && p.getVehicle() != null) p.stopRiding();
                    level.tick();
                }
                level.getEntities().forEach(e -> System.out.println("  " + describe(e)));
            }
            case "block" -> System.out.println("  " + level.getBlockState(pos(a, 1)));
            case "inventory" -> System.out.println("  " + player.getInventory().items);
            case "protect" -> level.protectRadius = Integer.parseInt(a[1]);
            case "time" -> level.setDayTime(Long.parseLong(a[1]));
            case "weather" -> { level.rain = (float) d(a[1]); level.thunder = (float) d(a[2]); }
            case "frame" -> frame();
            case "help" -> CosySkiesClient.HELP.click();
            case "tooltip" -> {
                ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
                held.getItem().appendHoverText(held, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT,
                        c -> System.out.println("  " + c.getString()), TooltipFlag.NORMAL);
            }
            case "tab" -> {
                CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(CosySkies.id("skies"));
                System.out.println("  " + tab.getDisplayName().getString() + ", icon " + tab.getIconItem() + ": " + tab.getDisplayItems());
            }
            case "save" -> save(a);
            case "stop" -> {
                // Only SERVER_STOPPED fires, on a fresh server object; Fabric fires
                // SERVER_STOPPING first, both with the running server.
                ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(new MinecraftServer());
                System.out.println("  airports known: " + Airports.destinations(level, null));
            }
            case "config" -> System.out.println(Files.readString(FabricLoader.getInstance().getConfigDir().resolve("cosyskies.json")).indent(2).stripTrailing());
            default -> System.out.println("  unknown command");
        }
    }

    private static void select(String name) {
        player = players.computeIfAbsent(name, n -> {
            ServerPlayer p = new ServerPlayer(level);
            p.snapTo(0, 63, -2, 0, 0);
            level.addFreshEntity(p);
            return p;
        });
        // The client's player is the server's entity itself; in the game the client holds a
        // separate LocalPlayer.
        Minecraft.getInstance().player = player;
    }

    private static double d(String s) { return Double.parseDouble(s); }

    private static Identifier id(String s) {
        int c = s.indexOf(':');
        return c < 0 ? Identifier.withDefaultNamespace(s) : Identifier.fromNamespaceAndPath(s.substring(0, c), s.substring(c + 1));
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static Entity nearest(Class<? extends Entity> kind) {
        return level.getEntities().stream().filter(kind::isInstance)
                .min(Comparator.comparingDouble(e -> e.position().subtract(player.position()).length())).orElseThrow();
    }

    private static String describe(Entity e) {
        String name = e instanceof ServerPlayer p ? players.entrySet().stream().filter(x -> x.getValue() == p).findFirst().orElseThrow().getKey()
                : e instanceof PlaneEntity pl ? pl.type.id() + " " + pl.colour().id() : "villager";
        String where = String.format("%s at (%.1f, %.1f, %.1f)", name, e.getX(), e.getY(), e.getZ());
        if (!(e instanceof PlaneEntity pl)) return where + (e.getVehicle() != null ? " aboard a plane" : "");
        return String.format("%s, %d km/h, %d m up, throttle %d%%, hint %d, %d aboard, landings %d, bounces %d, crashes %d", where,
                SkiesHud.kmh(pl.speed()), Math.round(pl.heightAboveGround()), Math.round(pl.throttle() * 100), pl.hint(),
                pl.getPassengers().size(), pl.landings, pl.bounces, pl.crashes);
    }

    /** One client frame: the client tick, the HUD, then every plane and block entity through its registered renderer. */
    private static void frame() {
        hud().forEach(s -> System.out.println("  hud " + s));
        for (Entity e : level.getEntities())
            if (e instanceof PlaneEntity plane) draw(plane).forEach(s -> System.out.println("  " + plane.type.id() + " " + s));
        for (BlockEntity be : level.blockEntities())
            draw(be, player.position()).forEach(s -> System.out.println("  " + be.getBlockState().getBlock() + " " + be.getBlockPos() + " " + s));
    }

    /** The client tick, then the HUD: the text it drew. */
    public static List<String> hud() {
        // Only END_CLIENT_TICK fires; a real client tick fires START_CLIENT_TICK before it.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(Minecraft.getInstance());
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(427, 240);
        HudElementRegistry.extractAll(g);
        return g.drawn.stream().filter(s -> s.startsWith("text")).toList();
    }

    /** A plane through the renderer registered for its type: the draw calls it submitted. */
    @SuppressWarnings("unchecked")
    public static List<String> draw(PlaneEntity plane) {
        // A renderer is made on every call, where the game makes each once when resources load.
        var renderer = (EntityRenderer<PlaneEntity, EntityRenderState>) BuiltInClientRegistries.ENTITY_RENDERER
                .getValue(CosySkies.id(plane.type.id())).create(new EntityRendererProvider.Context(Minecraft.getInstance().font));
        SubmitNodeCollector drawn = new SubmitNodeCollector();
        renderer.submit(renderer.createRenderState(plane, 0f), new PoseStack(), drawn, new CameraRenderState());
        return drawn.submitted;
    }

    /** A block entity through the renderer registered for its type, seen from the camera: the draw calls it submitted. */
    @SuppressWarnings("unchecked")
    public static List<String> draw(BlockEntity be, Vec3 camera) {
        var renderer = (BlockEntityRenderer<BlockEntity, BlockEntityRenderState>) BuiltInClientRegistries.BLOCK_ENTITY_RENDERER
                .getValue(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()))
                .create(new BlockEntityRendererProvider.Context(Minecraft.getInstance().font));
        BlockEntityRenderState state = renderer.createRenderState();
        renderer.extractRenderState(be, state, 0f, camera, null);
        SubmitNodeCollector drawn = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), drawn, new CameraRenderState());
        return drawn.submitted;
    }

    /** Save and reload the nearest plane, or the block entity at a position, as the game does across a restart. */
    private static void save(String[] a) {
        CompoundTag tag = new CompoundTag();
        if (a[1].equals("plane")) {
            PlaneEntity plane = (PlaneEntity) nearest(PlaneEntity.class);
            plane.saveWithoutId(tag);
            plane.discard();
            // The copy is made with SPAWN_ITEM_USE; entities read back from disk come with
            // EntitySpawnReason.LOAD in the game.
            PlaneEntity copy = CosySkies.ENTITY_TYPES.get(plane.type).create(level, EntitySpawnReason.SPAWN_ITEM_USE);
            copy.load(tag);
            level.addFreshEntity(copy);
            System.out.println("  " + describe(copy));
        } else {
            BlockPos at = pos(a, 1);
            BlockEntity be = level.getBlockEntity(at);
            // Only the custom data makes the round trip; the game's chunk save also writes the
            // type id and position.
            tag = be.saveCustomOnly(null);
            BlockState state = level.getBlockState(at);
            level.removeBlock(at, false);
            level.setBlock(at, state, Block.UPDATE_ALL);
            level.getBlockEntity(at).loadCustomOnly(tag);
            System.out.println("  " + tag + " -> " + level.getBlockEntity(at).saveCustomOnly(null));
        }
    }
}
