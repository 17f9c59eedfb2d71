/*
 * The capacity and each entry's size are both in KiB, so LruCache compares like with like and
 * evicts the least recently used bitmaps once the total passes the limit.
 */
package com.evnoren.evogamepad.d;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Bitmaps kept in memory for Volley's ImageLoader, up to an eighth of the heap, sized in KiB.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	public BitmapLruCache() {
		// For example, a 256 MiB heap limit gives 268435456 / 1024 / 8 = 32768 KiB, which is 32
		// MiB.
		super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getByteCount() / 1024;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
