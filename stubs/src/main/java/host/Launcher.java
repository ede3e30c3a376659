// The stand-in host's launcher, the start of the mod (written for this project): the game at 20 ticks a second, console lines as input.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        System.setProperty("log4j2.statusLoggerLevel", "OFF");
        System.setProperty("java.awt.headless", "true");
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        Host host = Host.start(gameDir);
        System.out.println("Ready. Type /commands, chat, or: as NAME <line>, join/leave NAME, respawn, fall N, break X Y Z,"
                + " place X Y Z BLOCK, use, toss, click X Y, wait N, screenshot FILE, stop");

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                String line;
                while ((line = in.readLine()) != null) lines.put(line);
            } catch (Exception ignored) {
            }
            lines.add("stop");
        }, "console");
        reader.setDaemon(true);
        reader.start();

        int waiting = 0;
        long next = System.nanoTime();
        while (!host.isStopped()) {
            while (waiting == 0 && !lines.isEmpty() && !host.isStopped()) waiting = host.input(lines.poll());
            if (host.isStopped()) break;
            host.tick();
            if (waiting > 0) waiting--;
            next += 50_000_000L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
            else next = System.nanoTime();
        }
        System.exit(0);
    }
}
