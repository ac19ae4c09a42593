/*
 * Holds an immutable integer offset and turns it to and from the text "x;y;z". Equality and
 * hashing are by value, so two instances with the same numbers match as map or set keys.
 * fromString is the inverse of toString.
 */
package com.velvonor.MagicalCrafting.Objects.Holders;

import com.velvonor.MagicalCrafting.Utils.MCUtils;

import java.util.Objects;

public class CustomCoords {
	
	private final int x, y, z;
	
	public CustomCoords(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	public int getZ() {
		return z;
	}
	
	// Used as a YAML key, so it holds no '.'
	@Override
	public String toString() {
		return x + ";" + y + ";" + z;
	}
	
	/**
	 * Returns null for null input, for any count of parts other than three, or when a part is not
	 * accepted as an integer. For example, "2;-1;0" gives (2, -1, 0), while "1;2" and "a;b;c" give
	 * null.
	 */
	public static CustomCoords fromString(String s) {
		String[] split = s == null ? new String[0] : s.split(";");
		if (split.length != 3) {
			return null;
		}
		Integer x = MCUtils.getInteger(split[0]);
		Integer y = MCUtils.getInteger(split[1]);
		Integer z = MCUtils.getInteger(split[2]);
		if (x == null || y == null || z == null) {
			return null;
		}
		return new CustomCoords(x, y, z);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CustomCoords)) {
			return false;
		}
		CustomCoords other = (CustomCoords) obj;
		return x == other.x && y == other.y && z == other.z;
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(x, y, z);
	}
}
