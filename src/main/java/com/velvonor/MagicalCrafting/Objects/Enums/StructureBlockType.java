/*
 * Three block roles, CORE, PEDESTAL and BUILD, with no behaviour.
 */
package com.velvonor.MagicalCrafting.Objects.Enums;

public enum StructureBlockType
{
	CORE,
	PEDESTAL,
	BUILD;
}
