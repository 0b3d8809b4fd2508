/*
 * Loads, resizes, saves and encodes bitmaps. decodeSampledBitmapFromFile reads only the image
 * size, fits it into the requested box with fitSize, and picks a power-of-two sample factor with
 * calculateInSampleSize. It then decodes, and scales down to the exact fitted size if the result
 * is still larger. Both save methods name files with newPhotographName and return the full path,
 * or null on failure. The Base64 helpers convert through JPEG bytes without line breaks.
 */
package com.baidu.skeleton.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.baidu.skeleton.model.Size;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class BitmapUtil {

	private static final String TAG = "BitmapUtil";

	/**
	 * Shrinks the size while keeping its aspect ratio, limiting the height first and then the
	 * width, and never enlarges it. A zero dimension skips its step. For example, fitting
	 * 4000x3000 into 800x800 first gives 1066x800 and then about 800x600.
	 */
	private static Size fitSize(Size originSize, Size inSize) {
		Size fitSize = new Size(originSize);
		if (fitSize.height != 0) {
			if (fitSize.height > inSize.height) {
				float inRatio = 1.0f * inSize.height / fitSize.height * 1.0f;
				fitSize.width = (int) (fitSize.width * inRatio);
				fitSize.height = (int) (fitSize.height * inRatio);
			}
		}
		if (fitSize.width != 0) {
			if (fitSize.width > inSize.width) {
				float inRatio = 1.0f * inSize.width / fitSize.width * 1.0f;
				fitSize.width = (int) (fitSize.width * inRatio);
				fitSize.height = (int) (fitSize.height * inRatio);
			}
		}
		return fitSize;
	}

	/**
	 * read file in system and sample it.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String photoUri,
			int reqWidth, int reqHeight) {
		// Stays null if both decode attempts fail or a decode error is caught.
		Bitmap bitmap = null;

		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight without allocating pixels, so the
		// sample factor can be chosen before any memory is used.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(photoUri, options);
		Log.d(TAG, "before: w: " + options.outWidth + " ,h: " + options.outHeight);
		// resize photo size to fit input size
		Size inSize = new Size(reqWidth, reqHeight);
		Size originSize = new Size(options.outWidth, options.outHeight);
		Size outSize = fitSize(originSize, inSize);
		Log.d(TAG, "fit: w: " + outSize.width + " ,h: " + outSize.height);
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, outSize.width, outSize.height);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// RGB_565 stores 2 bytes per pixel and no alpha, which is half the memory of ARGB_8888.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inDither = false;
		try {
			bitmap = BitmapFactory.decodeFile(photoUri, options);

			// not enough memory, try again a larger sample size!
			if (bitmap == null) {
				System.gc();
				// Tries again once with the factor raised by one, for example 4 to 5. After a
				// second failure the method returns null.
				options.inSampleSize++;
				bitmap = BitmapFactory.decodeFile(photoUri, options);
			}

			if (bitmap != null) {
				// if out size still exceed, resize it!
				if (bitmap.getWidth() > outSize.width || bitmap.getHeight() > outSize.height) {
					Bitmap oldBitmap = bitmap;
					bitmap = Bitmap.createScaledBitmap(bitmap, outSize.width, outSize.height, true);
					// The original is recycled only after the scaled copy exists. If
					// createScaledBitmap throws OutOfMemoryError, bitmap still holds the unscaled
					// decode, and that is what gets returned.
					recycleBitmap(oldBitmap);
				}
				Log.d(TAG, "after: w: " + bitmap.getWidth() + " ,h: " + bitmap.getHeight());
			}

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	@TargetApi(11)
	private static void addInBitmapOptions(BitmapFactory.Options options, Bitmap inBitmap) {
		// inBitmap only works with mutable bitmaps so force the decoder to return mutable bitmaps.
		try {
			// Sets the field by name through reflection. If the field is missing or cannot be
			// written, the exception is swallowed and the options stay unchanged.
			Class<?> clazz = options.getClass();
			Field field = clazz.getDeclaredField("inMutable");
			field.setBoolean(options, true);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}

		if (inBitmap != null) {
			try {
				Class<?> clazz = options.getClass();
				Field field = clazz.getDeclaredField("inBitmap");
				field.set(options, inBitmap);
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
		}
	}

	/**
	 * Doubles the factor while both halved dimensions divided by it stay above the request. For
	 * example, 4000x3000 against 800x600 gives halves of 2000x1500, the factor goes 1, then 2,
	 * then 4 and stops because 500 is not above 800, so the result is 4. If the image already
	 * fits, the result is 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// Calculate the largest inSampleSize value that is a power of 2
			// and keeps both height and width larger than the requested height
			// and width.
			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		Log.e("intro", "intro scale in sample size: " + inSampleSize);
		return inSampleSize;
	}

	/**
	 * decode uri as bitmap
	 */
	public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
		// Returns null if the URI cannot be opened or the data is not a decodable image. The
		// stream is closed in every case.
		InputStream in = null;
		Bitmap bitmap = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Save bitmap to file. Return full name of output file. Otherwise return
	 * null.
	 */
	public static String saveBitmap(Bitmap bitmap, String dirpath) {
		String fullname = null;
		if (bitmap != null && dirpath != null) {
			// A "/" is added between directory and name only when dirpath lacks one.
			final String fname = newPhotographName();
			fullname = dirpath.endsWith("/") ? dirpath + fname : dirpath + "/" + fname;
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(new File(fullname)));
				// Bitmaps with alpha are written as PNG, which keeps transparency and ignores the
				// quality value. Others are written as JPEG at quality 100.
				if (bitmap.hasAlpha()) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				} else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				// Opening the file can fail, for example when the directory does not exist. The
				// path is then cleared so the caller gets null.
				fullname = null;
			} finally {
				if (bos != null) {
					try {
						bos.flush();
						// A failure to close is only logged, and the path is still returned.
						bos.close();
					} catch (IOException e) {
						Log.e(TAG, "Save bitmap could not close file.");
					}
				}
			}
		} else {
			fullname = null;
			Log.w(TAG, "Can't write file. Bitmap or dir is null.");
		}
		
		return fullname;
	}

	/**
	 * save bitmap in stream to file
	 */
	public static String saveBitmapStream(InputStream in, final String dirpath) {
		// Copies the stream to a new file in 1 KB chunks until read returns -1. When both
		// arguments are non-null, the caller's stream is closed here whether the copy succeeds or
		// not.
		String fullname = null;
		final String fname = newPhotographName();
		if (dirpath != null && in != null) {
			fullname = dirpath.endsWith("/") ? dirpath + fname : dirpath + "/" + fname;
			BufferedOutputStream out = null;
			try {
				out = new BufferedOutputStream(new FileOutputStream(new File(fullname)));
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} catch (IOException e) {
				e.printStackTrace();
				fullname = null;
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.flush();
						out.close();
					}
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
		return fullname;
	}

	/**
	 * new photo name formatted as 20130730154131686.jpg (timestamp followed by a random number)
	 */
	public static String newPhotographName() {
		// Second-precision timestamp followed by a random number from 0 to 999 without zero
		// padding, so names made in the same second differ only by that suffix.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		String timestamp = dateFormat.format(date);
		int low = 0, high = 1000;
		int random = new Random().nextInt(high - low) + low;
		return timestamp + random + ".jpg";
	}

	public static void recycleBitmap(Bitmap bitmap) {
		// Safe to call with null or with an already-recycled bitmap.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
	
	/**
	 * turn bitmap into string with base64 format
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		// Returns null for a null bitmap. JPEG encoding drops any alpha, and NO_WRAP keeps the
		// Base64 text on a single line.
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * convert base64 string to bitmap
	 */
    public static Bitmap base64ToBitmap(String base64Data) {
        // Inverse of bitmapToBase64. decodeByteArray gives null if the decoded bytes are not an
        // image.
        byte[] bytes = Base64.decode(base64Data, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
