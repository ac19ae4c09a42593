// Stand-in for the Bukkit API: a piston extends, moving the listed blocks.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockPistonExtendEvent extends Event implements Cancellable {

    private final Block piston;
    private final List<Block> blocks;

    public BlockPistonExtendEvent(Block piston, List<Block> blocks) {
        this.piston = piston;
        this.blocks = blocks;
    }

    public Block getBlock() {
        return piston;
    }

    public List<Block> getBlocks() {
        return blocks;
    }
}
