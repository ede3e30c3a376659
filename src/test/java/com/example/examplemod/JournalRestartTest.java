/*
 * Checks that a checkpoint outlives a server restart: a child JVM grants authority, saves, breaks
 * the block at 3 64 3 and stops with exit code 0, then a Host opened on the same folder still
 * shows air there.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import java.nio.file.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class JournalRestartTest {
    // First run in a child JVM through the launcher (one Host per JVM), then a new game on the same folder
    @Test void journalSurvivesARestart() throws Exception {
        Path dir = Files.createTempDirectory("rbd-restart");
        Process p = new ProcessBuilder(ProcessHandle.current().info().command().get(), "-cp",
                System.getProperty("java.class.path"), "host.Launcher", dir.toString()).inheritIO()
                .redirectInput(ProcessBuilder.Redirect.PIPE).start();
        p.getOutputStream().write("/rbd grantauthority Dev\n/rbd save\nbreak 3 64 3\nstop\n".getBytes());
        p.getOutputStream().close();
        assertEquals(0, p.waitFor());
        Host h = Host.start(dir);
        BlockPos at = new BlockPos(3, 64, 3);
        assertTrue(h.server.overworld().getBlockState(at).isAir());
        h.tick(h.input("/kill"));
        h.tick(5);
        // Five ticks after the kill, the rewind has put the grass block back.
        assertEquals(Blocks.GRASS_BLOCK, h.server.overworld().getBlockState(at).getBlock());
    }
}
