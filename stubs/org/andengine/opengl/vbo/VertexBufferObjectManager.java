// Stand-in for AndEngine's VertexBufferObjectManager: the manager entities are created with.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
