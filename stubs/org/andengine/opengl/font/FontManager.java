// Stand-in for AndEngine's FontManager: the manager fonts are created for.
package org.andengine.opengl.font;

public class FontManager {
}
