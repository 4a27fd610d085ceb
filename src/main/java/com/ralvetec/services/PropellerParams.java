/*
 * Mutable holder for a mode, a seed and nested options.
 */
package com.ralvetec.services;

class PropellerParams
{
	public int mode;
	public long seed;
	public PropellerParamsOptions options;
}
