/*
 * Callbacks for OpenGL surface creation and readiness at a given size.
 */
package com.ralvetec.gameengine.android;

public interface OpenGLListener
{
	public void		onOpenGLSurfaceCreated();
	
	public void		onOpenGLSurfaceReady( int width, int height );
	
}
