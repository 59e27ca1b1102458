// Start example, standing in for the mod loader and the game (not their real code): it reads fabric.mod.json, loads the
// mod's translations, runs its main and client entry points, then drives a small world through every job and prints
// what a player would see. The game's own click handling is kept here in useOn, use and interact.
package start;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mojang.blaze3d.vertex.PoseStack;

import com.beldalio.cosyskies.AirportSignBlockEntity;
import com.beldalio.cosyskies.CosySkies;
import com.beldalio.cosyskies.DeparturesBoardBlockEntity;
import com.beldalio.cosyskies.PlaneColour;
import com.beldalio.cosyskies.PlaneEntity;
import com.beldalio.cosyskies.PlaneType;
import com.beldalio.cosyskies.client.BoardTextRenderer;
import com.beldalio.cosyskies.client.CosySkiesClient;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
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
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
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
        JsonObject mod = new Gson().fromJson(read("fabric.mod.json"), JsonObject.class);
        String id = mod.get("id").getAsString();
        FabricLoader.getInstance().mods.add(id);
        Language.TABLE.putAll(new Gson().<Map<String, String>>fromJson(read("assets/" + id + "/lang/en_us.json"),
                new TypeToken<Map<String, String>>() { }.getType()));
        Files.createDirectories(FabricLoader.getInstance().getConfigDir());
        JsonObject entry = mod.getAsJsonObject("entrypoints");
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
        BlockHitResult hit = new BlockHitResult(Vec3.atBottomCenterOf(pos).add(0, 0.5, 0), face, pos, false);
        BlockState state = level.getBlockState(pos);
        if (!player.isSecondaryUseActive()) {
            InteractionResult r = stack.isEmpty() ? InteractionResult.TRY_WITH_EMPTY_HAND
                    : state.useItemOn(stack, level, player, InteractionHand.MAIN_HAND, hit);
            if (r == InteractionResult.TRY_WITH_EMPTY_HAND) r = state.useWithoutItem(level, player, hit);
            if (r.consumesAction()) return r;
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        return stack.getItem().useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, stack, hit));
    }

    /** Right click at the air: the held item's use. */
    public static InteractionResult use(Player player) {
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
    }

    /** Right click on an entity. */
    public static InteractionResult interact(Player player, Entity target) {
        return target.interact(player, InteractionHand.MAIN_HAND, target.position());
    }

    /** A flat world: stone at y 62, runway along z at x -3..3 and a pond to the east. */
    public static ServerLevel world() {
        ServerLevel level = new ServerLevel(Level.OVERWORLD, DimensionType.OVERWORLD);
        for (int x = -40; x <= 40; x++)
            for (int z = -40; z <= 240; z++)
                level.setBlock(new BlockPos(x, 62, z), (Math.abs(x) <= 3 ? CosySkies.RUNWAY : Blocks.STONE).defaultBlockState(), 0);
        for (int x = 20; x <= 30; x++)
            for (int z = 0; z <= 10; z++) level.setBlock(new BlockPos(x, 62, z), Blocks.WATER.defaultBlockState(), 0);
        level.setDayTime(6000);
        return level;
    }

    // ----- the demonstration -----

    public static void main(String[] args) throws Exception {
        boot();
        ServerLevel level = world();
        ServerPlayer pilot = new ServerPlayer(level);
        pilot.snapTo(0, 63, -2, 0, 0);
        level.addFreshEntity(pilot);
        Minecraft.getInstance().player = pilot;

        section("Placing a plane");
        pilot.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CosySkies.planeItem(PlaneType.LIGHT_PLANE, PlaneColour.SKY_BLUE)));
        say("use on the runway", useOn(pilot, new BlockPos(0, 62, 0), Direction.UP), pilot);
        PlaneEntity plane = (PlaneEntity) level.getEntities().stream().filter(e -> e instanceof PlaneEntity).findFirst().orElseThrow();
        System.out.println("plane " + plane.type.id() + " " + plane.colour().id() + " at " + plane.position());

        section("Repainting and boarding");
        pilot.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(PlaneColour.CHERRY_RED.dye()));
        say("click with red dye", interact(pilot, plane), pilot);
        pilot.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        say("click empty-handed", interact(pilot, plane), pilot);

        section("Flying");
        fly(level, pilot, plane, new Input(true, false, false, false, false, false, false), 160);
        fly(level, pilot, plane, new Input(true, false, false, false, true, false, false), 40);
        fly(level, pilot, plane, new Input(true, false, false, false, false, false, false), 40);

        section("HUD and help card");
        CosySkiesClient.HELP.click();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(Minecraft.getInstance());
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(427, 240);
        HudElementRegistry.extractAll(g);
        g.drawn.stream().filter(s -> s.startsWith("text")).forEach(System.out::println);

        section("Drawing the plane");
        @SuppressWarnings("unchecked")
        var provider = (EntityRendererProvider<PlaneEntity>) BuiltInClientRegistries.ENTITY_RENDERER.getValue(CosySkies.id("light_plane"));
        @SuppressWarnings("unchecked")
        var renderer = (EntityRenderer<PlaneEntity, EntityRenderState>) provider.create(new EntityRendererProvider.Context(Minecraft.getInstance().font));
        SubmitNodeCollector collector = new SubmitNodeCollector();
        renderer.submit(renderer.createRenderState(plane, 0f), new PoseStack(), collector, new CameraRenderState());
        collector.submitted.forEach(System.out::println);

        section("Landing and leaving");
        fly(level, pilot, plane, new Input(false, true, false, false, false, false, true), 240);
        pilot.stopRiding();
        System.out.println("pilot stands at " + pilot.position());
        pilot.shift = true;
        say("sneak-click empty-handed", interact(pilot, plane), pilot);
        pilot.shift = false;
        System.out.println("inventory: " + pilot.getInventory().items);

        section("Hangar door");
        pilot.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CosySkies.HANGAR_DOOR.asItem(), 64));
        pilot.shift = true;
        for (int y = 62; y <= 63; y++) for (int x = 10; x <= 12; x++) useOn(pilot, new BlockPos(x, y, 20), Direction.UP);
        pilot.shift = false;
        pilot.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        say("click the door", useOn(pilot, new BlockPos(11, 63, 20), Direction.NORTH), pilot);
        System.out.println("lower left now " + level.getBlockState(new BlockPos(10, 63, 20)));

        section("Airport signs and the departures board");
        pilot.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CosySkies.AIRPORT_SIGN.asItem(), 2));
        useOn(pilot, new BlockPos(5, 62, 5), Direction.UP);
        useOn(pilot, new BlockPos(-30, 62, 200), Direction.UP);
        ItemStack tag = new ItemStack(Items.NAME_TAG);
        tag.set(DataComponents.CUSTOM_NAME, Component.literal("Cosy Field"));
        pilot.setItemInHand(InteractionHand.MAIN_HAND, tag);
        say("name tag on the sign", useOn(pilot, new BlockPos(5, 63, 5), Direction.NORTH), pilot);
        pilot.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        say("click the far sign", useOn(pilot, new BlockPos(-30, 63, 200), Direction.NORTH), pilot);
        pilot.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CosySkies.DEPARTURES_BOARD.asItem()));
        useOn(pilot, new BlockPos(6, 62, 5), Direction.UP);
        for (int i = 0; i < 10; i++) level.tick();
        var board = (DeparturesBoardBlockEntity) level.getBlockEntity(new BlockPos(6, 63, 5));
        BoardTextRenderer.boardLines(board, level.getGameTime()).forEach(System.out::println);
        var sign = (AirportSignBlockEntity) level.getBlockEntity(new BlockPos(5, 63, 5));
        System.out.println("sign reads " + sign.name());

        section("Runway lights at dusk");
        pilot.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CosySkies.RUNWAY_LIGHT.asItem()));
        useOn(pilot, new BlockPos(3, 62, 30), Direction.UP);
        System.out.println("at noon: " + level.getBlockState(new BlockPos(3, 63, 30)));
        level.setDayTime(13500);
        for (int i = 0; i < 120; i++) level.tick();
        System.out.println("at dusk: " + level.getBlockState(new BlockPos(3, 63, 30)));

        section("Windsock and radar dish");
        @SuppressWarnings("unchecked")
        var spinners = (BlockEntityRenderer<BlockEntity, BlockEntityRenderState>) BuiltInClientRegistries.BLOCK_ENTITY_RENDERER
                .getValue(CosySkies.id("spinner")).create(new BlockEntityRendererProvider.Context(Minecraft.getInstance().font));
        for (Block b : new Block[] {CosySkies.WINDSOCK, CosySkies.RADAR_DISH}) {
            pilot.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(b.asItem()));
            BlockPos at = b == CosySkies.WINDSOCK ? new BlockPos(8, 62, 8) : new BlockPos(9, 62, 8);
            useOn(pilot, at, Direction.UP);
            BlockEntityRenderState state = spinners.createRenderState();
            spinners.extractRenderState(level.getBlockEntity(at.above()), state, 0f, pilot.position(), null);
            SubmitNodeCollector drawn = new SubmitNodeCollector();
            spinners.submit(state, new PoseStack(), drawn, new CameraRenderState());
            System.out.println(level.getBlockState(at.above()) + ":");
            drawn.submitted.forEach(line -> System.out.println("  " + line));
        }

        section("Config");
        System.out.println(Files.readString(FabricLoader.getInstance().getConfigDir().resolve("cosyskies.json")));
    }

    private static void fly(ServerLevel level, ServerPlayer pilot, PlaneEntity plane, Input in, int ticks) {
        pilot.setLastClientInput(in);
        for (int i = 1; i <= ticks; i++) {
            level.tick();
            if (i % 40 == 0) System.out.printf("tick %d: at %s, %d km/h, %d m up%n", level.getGameTime(), plane.position(),
                    com.beldalio.cosyskies.client.SkiesHud.kmh(plane.shownSpeed()), Math.round(plane.heightAboveGround()));
        }
        pilot.overlay.forEach(m -> System.out.println("  message: " + m.getString()));
        pilot.overlay.clear();
    }

    private static void say(String what, InteractionResult r, Player p) {
        System.out.println(what + " -> " + r);
        p.overlay.forEach(m -> System.out.println("  message: " + m.getString()));
        p.overlay.clear();
    }

    private static void section(String name) { System.out.println("\n== " + name + " =="); }
}
