/*
 * Function taking three arguments of independent types, returning one result.
 */
package com.velvonor.MagicalCrafting.Objects.Misc;

@FunctionalInterface
public interface TriFunction<A, B, C, R> {
	
	R apply(A one, B two, C three);
}
