/*
 * Mutable holder for a mode and table id nested in PropellerParams.
 */
package com.ralvetec.services;

class PropellerParamsOptions
{
	public int mode;
	public int tableId;
}
