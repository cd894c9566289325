/*
 * Holds shared RGB values, set once in the static initializer and passed by the screens to
 * Graphics.setColor. The fields are public and not final, so a change made anywhere affects every
 * screen. Some entries hold the same value, such as colorGreen and colorGreenAlt.
 */
package unnamed;

public final class ColorPalette {
	public static int colorBlack;
	public static int colorWhite;
	public static int colorRed;
	public static int colorSteel;
	public static int colorTeal;
	public static int colorGreen;
	public static int colorDarkGray;
	public static int colorLightGray;
	public static int colorNone;
	public static int colorGreenAlt;
	public static int colorWhiteAlt;
	public static int colorPale;
		
	static {
		colorBlack = 0x000000;
		colorWhite = 0xffffff;
		colorRed = 0xff0000;
		colorSteel = 0x7fafb9;
		colorTeal = 0x8bcfd2;
		colorGreen = 0x74CA00;
		colorDarkGray = 0x555555;
		colorLightGray = 0x77dddd;
		colorNone = 0x000000;
		colorGreenAlt = 0x74CA00;
		colorWhiteAlt = 0xffffff;
		colorPale = 0xdddddd;
	}
}
