// Stand-in for AdMob's AdSize: the banner sizes the game names.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
	public static final AdSize IAB_BANNER = new AdSize();

	private AdSize() {
	}
}
