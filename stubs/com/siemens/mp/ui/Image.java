package com.siemens.mp.ui;

/**
 * Stand-in for the Siemens phone's bitmap images: turns a 1-bit bitmap into a MIDP image.
 */
public class Image {
	/**
	 * A set bit is black, a clear bit white, most significant bit first; each row starts on a
	 * new byte.
	 */
	public static javax.microedition.lcdui.Image createImageFromBitmap(byte[] bitmap, int width, int height) {
		int[] rgb = new int[width * height];
		int rowBytes = (width + 7) / 8;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				boolean set = (bitmap[y * rowBytes + x / 8] & (0x80 >> (x % 8))) != 0;
				rgb[y * width + x] = set ? 0xFF000000 : 0xFFFFFFFF;
			}
		}
		return javax.microedition.lcdui.Image.createRGBImage(rgb, width, height, false);
	}
}
