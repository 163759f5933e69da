// Stand-in for AndEngine's Text: keeps its text and estimates its size from the font size.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
	private final Font mFont;
	private CharSequence mText;

	public Text(float pX, float pY, Font pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		setText(pText);
	}

	public CharSequence getText() { return mText; }

	/** Width: 0.6 font sizes per character of the longest line; height: 1.2 font sizes per line. */
	public void setText(CharSequence pText) {
		mText = pText;
		String[] lines = pText.toString().split("\n", -1);
		int longest = 0;
		for (String line : lines) {
			longest = Math.max(longest, line.length());
		}
		setSize(mFont.getSize() * 0.6f * longest, mFont.getSize() * 1.2f * lines.length);
	}
}
