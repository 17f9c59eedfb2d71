/*
 * Process-wide holder for Volley objects, tied to the application context that
 * BaseSingletonApplication stores; getInstance replaces the holder when that context changes. The
 * queue, bitmap cache and image loader are each made on first request under the instance lock. The
 * image loader uses that same queue and cache. Every request goes through ServerStack, which can
 * send it to another host.
 */
package com.evnoren.evogamepad.d;

import android.content.Context;

import com.evnoren.evogamepad.BaseSingletonApplication;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request queue, image loader and bitmap cache on the application context.
 */
public class VolleyManager {
	/**
	 * System property naming a base URL (such as http://127.0.0.1:8080) that every request is
	 * sent to instead of the app's servers. Unset on a phone.
	 */
	public static final String SERVER_PROPERTY = "evogamepad.server";

	private static VolleyManager instance;
	private final Context context;
	/**
	 * Built lazily, because newRequestQueue starts the queue's cache and network threads.
	 */
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private BitmapLruCache bitmapLruCache;

	private VolleyManager(Context context) {
		this.context = context;
	}

	/**
	 * A new application context, as each test of the app brings, gets a new queue.
	 */
	public static synchronized VolleyManager getInstance() {
		Context context = BaseSingletonApplication.getAppContext();
		if (instance == null || instance.context != context)
			instance = new VolleyManager(context);
		return instance;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		getRequestQueue().add(request);
	}

	public synchronized BitmapLruCache getBitmapLruCache() {
		if (bitmapLruCache == null)
			bitmapLruCache = new BitmapLruCache();
		return bitmapLruCache;
	}

	public synchronized ImageLoader getImageLoader() {
		if (imageLoader == null)
			imageLoader = new ImageLoader(getRequestQueue(), getBitmapLruCache());
		return imageLoader;
	}

	public synchronized RequestQueue getRequestQueue() {
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(context, new ServerStack());
		return requestQueue;
	}

	/**
	 * Keeps path and query and swaps the host for SERVER_PROPERTY when it is set. Volley's cache
	 * keys stay the app's own URLs.
	 */
	private static class ServerStack extends HurlStack {
		@Override
		protected HttpURLConnection createConnection(URL url) throws IOException {
			String server = System.getProperty(SERVER_PROPERTY);
			// With the property set, a request for the games feed goes to the property's value
			// followed by /GameReturn.ashx. getFile keeps the query string too, and an empty value
			// counts as unset.
			if (server != null && !server.isEmpty())
				url = new URL(server + url.getFile());
			return super.createConnection(url);
		}
	}
}
