package org.bukkit.scheduler;

import java.util.*;

import org.bukkit.plugin.Plugin;

// Stand-in for the Bukkit API: runs tasks later, in ticks of 50 ms.
public class BukkitScheduler {

    private final Timer timer = new Timer(true);

    public void scheduleSyncDelayedTask(Plugin plugin, final Runnable task, long ticks) {
        // Tasks run on a timer thread here, not Bukkit's main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, ticks * 50);
    }
}
