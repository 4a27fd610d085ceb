/*
 * Exception for an asset that cannot be found while the engine loads its content.
 */
package com.ralvetec.gameengine.assets;

import com.ralvetec.gameengine.GameEngineLoadingException;

public class AssetNotFoundException extends GameEngineLoadingException
{
	private static final long serialVersionUID = 7435800577516545603L;


	public AssetNotFoundException(String msg)
	{
		super(msg);
	}
}
