// The stand-in host's launcher (this project's).
package host;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

public class Launcher {
    public static void main(String[] args) throws Exception {
        for (var p : List.of("org.slf4j.simpleLogger.logFile=System.out", "org.slf4j.simpleLogger.defaultLogLevel=info", "log4j2.statusLoggerLevel=OFF", "java.awt.headless=true"))
            System.setProperty(p.split("=")[0], p.split("=")[1]);
        var host = Host.start(Path.of(args.length > 0 ? args[0] : "run"));
        System.out.println("Ready.");
        var lines = new LinkedBlockingQueue<String>();
        var reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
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
            // A late tick resets the schedule, dropping lost time; a vanilla server instead runs
            // catch-up ticks unless far behind.
            long sleep = (next += 50_000_000L) - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
            else next = System.nanoTime();
        }
        System.exit(0);
    }
}
