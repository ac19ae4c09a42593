// Stand-in for the Bukkit API: a command, handed to its executor.
package org.bukkit.command;

/**
 * This stub is empty, unlike Bukkit's Command, which holds a name and aliases.
 */
public class Command {
}
