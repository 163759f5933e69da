// Stand-in for AdMob's AdRequest: an empty ad request.
package com.google.ads;

public class AdRequest {
}
