// Stand-in for AndEngine's IRendererListener: what a RenderSurfaceView's renderer reports to.
package org.andengine.opengl.view;

public interface IRendererListener {
}
