package com.velvonor.MagicalCrafting.Objects.Misc;

import com.velvonor.MagicalCrafting.ConfigSettings;
import com.velvonor.MagicalCrafting.MC;
import com.velvonor.MagicalCrafting.Objects.Saveable.ActiveStructure;

import eu.decentsoftware.holograms.api.DHAPI;
import eu.decentsoftware.holograms.api.holograms.Hologram;

import org.bukkit.Bukkit;

public class StructureTimer implements Runnable {
	
	private MC main;
	private ActiveStructure activeStructure;
	private boolean doingRecipe;
	private int waitTime;
	private Hologram hologram;

	public StructureTimer(MC main, ActiveStructure activeStructure, Hologram hologram) {
		this.main = main;
		this.activeStructure = activeStructure;
		this.hologram = hologram;
	}
	
	@Override
	public void run() {
		if (this.doingRecipe) {
			updateHologram();
		}
		
		// The post-decrement means a wait of 3 finishes on the fourth run. Clearing doingRecipe
		// before scheduling stops later runs from scheduling a second finish.
		if (this.doingRecipe && this.waitTime-- <= 0) {
			doingRecipe = false;
			Bukkit.getScheduler().runTask(this.main, this::finishRecipe);
		}
	}
	
	public void stopRecipe() {
		doingRecipe = false;
		waitTime = 0;
		activeStructure.setCurrentRecipe(null);
		DHAPI.removeHologramLine(hologram, 0);
	}
	
	public void setNewRecipe(int newWaitTime) {
		doingRecipe = true;
		waitTime = newWaitTime;
		updateHologram();
	}
	
	public int getWaitTime() {
		return waitTime;
	}
	
	/**
	 * All fields are nulled here, so this must be the last call on the timer.
	 */
	public void onEnd() {
		hologram.destroy();
		hologram = null;
		main = null;
		activeStructure = null;
	}
	
	private void finishRecipe() {
		activeStructure.finishRecipe();
		stopRecipe();
	}
	
	private void updateHologram() {
		try {
			DHAPI.setHologramLine(hologram, 0, ConfigSettings.getWaitTime(waitTime));
		} catch (Throwable throwable) {
			DHAPI.addHologramLine(hologram, "");
		}
	}
}
