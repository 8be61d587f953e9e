// Stand-in for the image class of the outside J2ME-style graphics library (android.compat.lcdui);
// it wraps an android.graphics.Bitmap.
package android.compat.lcdui;

import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Image {

	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Reads an image from the app's assets as ImageUtil.loadImage does: a leading '/' is dropped,
	 * then name.png is tried, then name.jpg. Returns null when neither can be read.
	 */
	public static Image createImage(String path) {
		String name = path.charAt(0) == '/' ? path.substring(1) : path;
		AssetManager assets = currentApplication().getAssets();
		Bitmap bitmap = decode(assets, name + ".png");
		if (bitmap == null)
			bitmap = decode(assets, name + ".jpg");
		return bitmap == null ? null : new Image(bitmap);
	}

	private static Bitmap decode(AssetManager assets, String file) {
		try (InputStream in = assets.open(file)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}

	// the library has no context of its own, so it asks the framework for the running application
	private static Application currentApplication() {
		try {
			return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		Bitmap bitmap = Bitmap.createBitmap(rgb, width, height, Bitmap.Config.ARGB_8888);
		bitmap.setHasAlpha(processAlpha);
		return new Image(bitmap);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void getRGB(int[] rgb, int offset, int scanLength, int x, int y, int width, int height) {
		bitmap.getPixels(rgb, offset, scanLength, x, y, width, height);
	}
}
