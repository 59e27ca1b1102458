/*
 * Checks SkiesConfig, read from cosyskies.json in the Fabric config folder, and the rules of
 * Guard.mayChange for a missing player, protection refusals, game mode, build rights and spawn
 * protection. The config is read into static fields, so tearDown deletes the file and loads again,
 * leaving the defaults in place for the other test classes.
 */
package com.beldalio.cosyskies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class SettingsAndGuardTest {
    private TestWorld w;
    private Path file;

    @Before
    public void setUp() {
        w = new TestWorld();
        file = FabricLoader.getInstance().getConfigDir().resolve("cosyskies.json");
    }

    @After
    public void tearDown() throws Exception {
        Files.deleteIfExists(file);
        SkiesConfig.load();
    }

    @Test
    public void theConfigIsReadWithTheSpeedCapClampedAndABadFileIsReplacedByDefaults() throws Exception {
        // A speed cap of 5.0 is clamped to 2.0; the plane's own cap is then the light plane's
        // maxSpeed, and a maxAltitude of 400 gives it a ceiling of 315.
        Files.writeString(file, "{\"maxAltitude\": 400, \"speedCap\": 5.0}");
        SkiesConfig.load();
        assertEquals(400, SkiesConfig.maxAltitude);
        assertEquals(2.0, SkiesConfig.speedCap, 0);
        PlaneEntity plane = w.plane(PlaneType.LIGHT_PLANE, 0.5, 0.5);
        assertEquals(PlaneType.LIGHT_PLANE.maxSpeed, plane.speedCap(), 0);
        assertEquals(315, plane.ceiling(), 0);

        // A file that is not valid JSON brings back the defaults, 250 and 1.1, and is rewritten
        // with them.
        Files.writeString(file, "{ not json");
        SkiesConfig.load();
        assertEquals(250, SkiesConfig.maxAltitude);
        assertEquals(1.1, SkiesConfig.speedCap, 0);
        assertTrue(Files.readString(file).contains("\"speedCap\": 1.1"));
    }

    @Test
    public void guardAsksProtectionOnlyAboutPlayersWhoMayBuildThere() {
        BlockPos pos = new BlockPos(5, 63, 5);
        // With no player, only the world bounds decide, so y 400 is refused, and no cancelled
        // event fires even while refuse is set.
        TestWorld.refuse = true;
        assertTrue("no player: only the world bounds", Guard.mayChange(w.level, pos, null));
        assertFalse(Guard.mayChange(w.level, new BlockPos(5, 400, 5), null));
        assertTrue(TestWorld.cancelled.isEmpty());
        // For a player, the protection refusal fires the cancelled event for that position.
        assertFalse(Guard.mayChange(w.level, pos, w.player));
        assertEquals(List.of(pos), TestWorld.cancelled);

        TestWorld.refuse = false;
        assertTrue(Guard.mayChange(w.level, pos, w.player));
        // Adventure mode alone is enough to refuse the change.
        w.player.setGameMode(GameType.ADVENTURE);
        assertFalse(Guard.mayChange(w.level, pos, w.player));

        Player other = new Player(w.level);
        // A player who may not build is refused; once allowed, a protection radius of 16 refuses
        // the change at (5, 63, 5) but allows it at (20, 63, 20).
        other.mayBuild = false;
        assertFalse(Guard.mayChange(w.level, pos, other));
        other.mayBuild = true;
        w.level.protectRadius = 16;
        assertFalse("spawn protection", Guard.mayChange(w.level, pos, other));
        assertTrue(Guard.mayChange(w.level, new BlockPos(20, 63, 20), other));
    }
}
