/*
 * Four constants for rotations of 0, 90, 180 and 270.
 */
package com.velvonor.MagicalCrafting.Objects.Enums;

public enum Rotation
{
	ROTATE_0,
	ROTATE_90,
	ROTATE_180,
	ROTATE_270;
}
