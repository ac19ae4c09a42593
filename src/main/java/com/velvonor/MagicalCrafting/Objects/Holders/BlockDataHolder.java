/*
 * Holds a fixed snapshot of a block's state: a block-data string, its Material and a legacy
 * MaterialData. It is built either from a live block or from stored strings.
 */
package com.velvonor.MagicalCrafting.Objects.Holders;

import com.velvonor.MagicalCrafting.Utils.MCUtils;
import com.velvonor.MagicalCrafting.Utils.MCUtilsCompat;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.material.MaterialData;

public class BlockDataHolder {
	
	private final String blockDataString;
	private final Material blockDataMaterial;
	
	private final MaterialData materialDataOld;
	
	public BlockDataHolder(Block block, MaterialData dataOld) {
		// MCUtilsCompat.getBlockData returns a two-slot array, read here as the data string in
		// slot 0 and the Material in slot 1; other types in those slots throw ClassCastException
		// on the casts.
		Object[] data = MCUtilsCompat.getBlockData(block);
		blockDataString = (String) data[0];
		blockDataMaterial = (Material) data[1];
		materialDataOld = dataOld;
	}
	
	public BlockDataHolder(String dataString, String materialString, MaterialData dataOld) {
		blockDataString = dataString;
		blockDataMaterial = MCUtils.getMaterialOrNull(materialString);
		materialDataOld = dataOld;
	}
	
	public String getBlockDataString() {
		return blockDataString;
	}
		
	public Material getBlockDataMaterial() {
		return blockDataMaterial;
	}
	
	public MaterialData getMaterialDataOld() {
		return materialDataOld;
	}
}
