/*
 * Decodes image bytes once, lets callers narrow a clipping rectangle and pick a downscale factor
 * through chained calls, then renders the result as JPEG bytes. clipToSquare and fit only adjust
 * the shared clipping and scale fields, and no pixels change until getCroppedPhotoData runs. fit
 * reads the current clipping size, so call clipToSquare first if both are wanted.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

import timber.log.Timber;

/**
 * Crops and/or resizes an image.
 */
public final class PhotoEditor
{

	private final Bitmap bitmap;
	private final int width;
	private final int height;
	private final byte[] photoData;

	/**
	 * Clipping rectangle in source pixels; it starts as the whole image and only clipToSquare
	 * shrinks it.
	 */
	private int clippingTop;
	private int clippingWidth;
	private int clippingLeft;
	private int clippingHeight;
	/**
	 * Stays 1 unless fit lowers it, and only values below 1 make getCroppedPhotoData scale.
	 */
	private float scale;


	public PhotoEditor(byte[] photoData)
	{
		this.photoData = photoData;
		this.clippingTop = 0;
		this.clippingLeft = 0;
		this.scale = 1.0f;

		// A null result means the bytes are not a decodable image, hence the exception below.
		bitmap = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
		if (bitmap == null)
		{
			throw new IllegalArgumentException("Could not decode image data.");
		}

		this.width = bitmap.getWidth();
		this.clippingWidth = width;

		this.height = bitmap.getHeight();
		this.clippingHeight = height;
	}


	public PhotoEditor clipToSquare()
	{

		if (clippingWidth != clippingHeight)
		{
			// Example: a 400x300 clip gives 300, so left moves by 50 and top by 0.
			final int clippedSize = Math.min(clippingWidth, clippingHeight);

			// We clip symmetrically to the center.
			clippingLeft += (clippingWidth - clippedSize) >> 1;
			clippingTop += (clippingHeight - clippedSize) >> 1;

			clippingWidth = clippedSize;
			clippingHeight = clippedSize;
		}
		return this;
	}


	public PhotoEditor fit(int maxClippingWidth, int maxClippingHeight)
	{
		// Only ever shrinks, never enlarges; taking the smaller ratio keeps the aspect ratio and
		// meets both limits. Example: a 300x300 clip fitted into 96x96 gives scale 0.32.
		if (clippingWidth > maxClippingWidth || clippingHeight > maxClippingHeight)
		{
			final float xScale = ((float) maxClippingWidth) / clippingWidth;
			final float yScale = ((float) maxClippingHeight) / clippingHeight;

			scale = Math.min(xScale, yScale);
		}
		return this;
	}


	private static final int MAX_IMAGE_SIZE = 55 * 1024; // 55 KB


	public byte[] getCroppedPhotoData(final int quality)
	{
		final Bitmap croppedBitmap;

		if (scale < 1.0f)
		{
			final Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);

			// Crops and scales in one pass with filtering; with scale 0.32 a 300x300 clip yields
			// 96x96.
			croppedBitmap = Bitmap
				.createBitmap(bitmap, clippingLeft, clippingTop, clippingWidth, clippingHeight, matrix, true);

			Timber.i("cropped & scaled photo from %dx%d down to %dx%d", width, height, croppedBitmap.getWidth(),
				croppedBitmap.getHeight());
		}
		else if (clippingWidth < width || clippingHeight < height)
		{
			// no scale but clipping
			croppedBitmap = Bitmap.createBitmap(bitmap, clippingLeft, clippingTop, clippingWidth, clippingHeight);

			Timber.i("cropped photo from %dx%d to %dx%d", width, height, croppedBitmap.getWidth(), croppedBitmap.getHeight());
		}
		else
		{
			// no change needed
			return photoData;
		}

		// compress until we're small enough or until quality gets ridiculous, starting at the requested quality
		byte[] croppedPhotoData;
		// Starts two above so the first pass, which subtracts 2, compresses at exactly the
		// requested quality; each retry drops quality by 2 until the data fits in MAX_IMAGE_SIZE
		// or quality is 10 or below. Example: 80 tries 80, 78, 76 and so on.
		int newQuality = quality + 2;
		do
		{
			final ByteArrayOutputStream os = new ByteArrayOutputStream();
			newQuality -= 2;
			croppedBitmap.compress(Bitmap.CompressFormat.JPEG, newQuality, os);
			croppedPhotoData = os.toByteArray();
		}
		while (croppedPhotoData.length > MAX_IMAGE_SIZE && newQuality > 10);

		Timber.v("photo size before editing: %d - after editing: %d (quality: %d)", photoData.length, croppedPhotoData.length,
			quality);

		// Whichever array is shorter is returned; on equal length the re-encoded bytes win.
		return photoData.length < croppedPhotoData.length ? photoData : croppedPhotoData;
	}
}
