// Stand-in for the Bukkit API: a command declared in plugin.yml, handed to its executor.
package org.bukkit.command;

public class Command {
    private TabExecutor executor;

    public TabExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(TabExecutor executor) {
        this.executor = executor;
    }
}
