package com.query;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the outside view-query library: a small image loader that downloads an image URL
 * on a background thread and shows it in the target ImageView, or the fallback resource when the
 * download fails.
 */
public class ViewQuery {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private View view;

	public ViewQuery(Context context) {
	}

	public ViewQuery target(View view) {
		this.view = view;
		return this;
	}

	/** Loads url into the target; a width above 0 scales a wider image down to it. */
	public ViewQuery loadImage(final String url, final int width, final int fallbackId) {
		final ImageView image = (ImageView) view;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					// shown as the fallback below
				}
				if (bitmap != null && width > 0 && bitmap.getWidth() > width) {
					bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
				}
				final Bitmap loaded = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (loaded != null) {
							image.setImageBitmap(loaded);
						} else if (fallbackId > 0) {
							image.setImageResource(fallbackId);
						}
					}
				});
			}
		}).start();
		return this;
	}
}
