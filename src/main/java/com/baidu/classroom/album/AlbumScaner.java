/*
 * Builds a list of photo and video albums from the external MediaStore, each with a cover path and
 * item count, and can also fill the albums with per-image MediaItem records. A shared instance
 * runs scan on a background AsyncTask. onPostExecute stores the result, marks the scan as done and
 * notifies the registered listener. getMediaSets puts a camera album and an all-videos album
 * first, then adds one album per image bucket row. populateMediaItemsForSets makes a second pass
 * over the images and files each row under the album whose id matches its bucket id. The query
 * helpers check Thread.interrupted and then return null, zero or early. They print exceptions and
 * swallow them.
 */
package com.baidu.classroom.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Video;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.util.ArrayList;

public class AlbumScaner {
	private static String TAG = "PhotoBrowserActivity";
	
	public static final String[] PHOTOS_PROJECTION = new String[] {
        Images.Media._ID,
        Images.Media.MINI_THUMB_MAGIC,
        Images.Media.DATA,
        Images.Media.BUCKET_DISPLAY_NAME,
        Images.Media.BUCKET_ID
   };
    public static final Uri MEDIA_STORE_PHOTOS_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    public static final Uri MEDIA_STORE_VIDEOS_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    public static final String[] VIDEOS_PROJECTION = new String[] {
        Video.Media._ID,
        Video.Media.DATA,
        Video.Media.TITLE,
        Video.Media.MIME_TYPE,
        Video.Media.DISPLAY_NAME,
    };
    
    public static final String PHOTOS_ORDER_BY = Media.DATE_ADDED + " desc";
    public static final String VIDEOS_ORDER_BY = Media.DATE_ADDED + " desc";
	public static final String CAMERA_STRING = "Camera";
	/**
	 * Absolute path of the DCIM/Camera folder under external storage, read once when the class is
	 * initialised.
	 */
	public static final String CAMERA_BUCKET_NAME = Environment.getExternalStorageDirectory().toString() + "/DCIM/" + CAMERA_STRING;
	/**
	 * The camera album id is the String.hashCode of the lower-cased folder path. The count and
	 * cover helpers then use it as a BUCKET_ID filter, like any other bucket id.
	 */
	public static final int CAMERA_BUCKET_ID = CAMERA_BUCKET_NAME.toLowerCase().hashCode();
	/**
	 * Marks the all-videos album. The video count and cover helpers never filter by it, because
	 * they ignore set.mId.
	 */
	public static final int VIDEO_BUCKET_ID = 255;
	
    private static int LOADER_ID = VIDEO_BUCKET_ID;
    private MediaSetList mMediaSetList;
	private FragmentActivity mContext;
	/**
	 * Becomes true only in onPostExecute, after a scan has delivered a result.
	 */
	private boolean mIsAlbumScaned;
	/**
	 * Shared instance, assigned both by instance() and by the public constructor.
	 */
	private static AlbumScaner instance;
	private AlbumScanerListener mAlbumScanerListener;

	/**
	 * Creates the instance lazily on the first call. Later calls return the same object and ignore
	 * their argument, so the first activity passed in is the one kept.
	 */
	public static AlbumScaner instance(FragmentActivity context) {
		if (instance == null) {
			instance = new AlbumScaner(context);
		}
		
		return instance;
	}
	
	/**
	 * Null until the first background scan completes. After that it holds whatever the most recent
	 * scan returned, which can wrap a null list.
	 */
	public MediaSetList mediaSetList() {
		return mMediaSetList;		
	}
		
	public boolean ismIsAlbumScaned() {
		return mIsAlbumScaned;
	}
	
	/**
	 * Each call launches a new task. Each completion overwrites mMediaSetList and fires the
	 * listener again.
	 */
	public void startScan() {
		new GetDataTask().execute();
	}
	
	public void setAlbumScanerListener(AlbumScanerListener l) {
		this.mAlbumScanerListener = l;
	}

	private class GetDataTask extends AsyncTask<Void, Void, MediaSetList> {
		@Override
		protected MediaSetList doInBackground(Void... params) {
			// Runs off the main thread and only builds albums: counts and covers are filled, but
			// each MediaSet's item list stays empty.
			return scan(mContext);
		}

		@Override
		protected void onPostExecute(MediaSetList result) {
			// onPostExecute runs on the main thread, so the listener may touch views directly.
			mIsAlbumScaned = true;
			mMediaSetList = result;
			
			if (mAlbumScanerListener != null) {
				mAlbumScanerListener.onAlbumChanged(result);
			}
			
			super.onPostExecute(result);
		}
	}

	
	/**
	 * Overwrites the static instance, so a later instance() call returns this object even when it
	 * was constructed directly.
	 */
	public AlbumScaner(FragmentActivity context) {
		mContext = context;
		instance = this;
	}
	
	public static MediaSetList scan(Context context) {
		ArrayList<MediaSet> list = getMediaSets(context);
		return new MediaSetList(list);
	}
	
	/**
	 * When isScanMediaItems is true, items are filled for every album from one query over all
	 * images, because updateAlbumsOnly is passed as false.
	 */
	public static MediaSetList scan(Context context, boolean isScanMediaItems) {
		ArrayList<MediaSet> list = getMediaSets(context);
		if (isScanMediaItems) {
			populateMediaItemsForSets(context, list, false);
		}
        return new MediaSetList(list);
	}
	
	
	/**
	 * Returns an empty list when there are no image buckets or a query throws. Returns null if the
	 * thread is interrupted inside the bucket loop. The camera and video albums are added only
	 * when at least one image bucket row exists.
	 */
	public static ArrayList<MediaSet> getMediaSets(Context context) {
		// The distinct=true parameter, together with the two-column projection below, asks for one
		// row per bucket rather than one row per image.
		Uri uriImages = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("distinct", "true").build();
        ContentResolver cr = context.getContentResolver();
        String[] BUCKET_PROJECTION_IMAGES = {
        	MediaStore.Images.Media.BUCKET_ID,
        	MediaStore.Images.Media.BUCKET_DISPLAY_NAME
   	    };
        // Sorts buckets by name, case-insensitively, in ascending order.
        String DEFAULT_BUCKET_SORT_ORDER = "upper(" + Images.ImageColumns.BUCKET_DISPLAY_NAME + ") ASC";
        
		final int BUCKET_ID_INDEX = 0;
		final int BUCKET_NAME_INDEX = 1;
		
        ArrayList<MediaSet> mediaSetList = new ArrayList<MediaSet>();
        
		try {
			// ================================== FOR IMAGES ==================================
	        Cursor cursorImages = cr.query(uriImages, BUCKET_PROJECTION_IMAGES, null, null, DEFAULT_BUCKET_SORT_ORDER);
			SortCursor mediaSetCursor = new SortCursor(new Cursor[] { cursorImages }, Images.ImageColumns.BUCKET_DISPLAY_NAME, 0, true);

			try {
				if (mediaSetCursor.moveToFirst()) {
					// This is only a capacity hint; the list grows anyway, because two fixed
					// albums are added on top of the bucket rows.
					mediaSetList.ensureCapacity(mediaSetCursor.getCount());
					
					// The camera album is added before the loop. If the camera folder also appears
					// as a bucket row, it is added again in the loop under its own bucket name.
					MediaSet cameraSet = new MediaSet();
					cameraSet.mId = CAMERA_BUCKET_ID;
					cameraSet.mName = "相机";
					cameraSet.mCoverThumbnailImagePath = getMediaSetCorver(context, cameraSet);
					cameraSet.mItemCount = getMediaSetItemCount(context, cameraSet);
					mediaSetList.add(cameraSet);
					
					MediaSet videoSet = new MediaSet();
					videoSet.mId = VIDEO_BUCKET_ID;
					videoSet.mName = "所有视频";
					videoSet.mIsVideo = true;
					// Besides the returned path, this call can also store a decoded bitmap in
					// videoSet.mCoverThumbnailImage.
					videoSet.mCoverThumbnailImagePath = getMediaSetVideoCorver(context, videoSet);
					videoSet.mItemCount = getMediaSetVideoItemCount(context, videoSet);
					mediaSetList.add(videoSet);					
					
					do {
						// Thread.interrupted clears the interrupt flag when it reads it. The
						// caller then gets null instead of the partly built list.
						if (Thread.interrupted()) {
							return null;
						}
						
						long imageBucketId = mediaSetCursor.getLong(BUCKET_ID_INDEX);
						// Populate data.
						MediaSet collection = new MediaSet();
						collection.mId = imageBucketId;
						collection.mName = mediaSetCursor.getString(BUCKET_NAME_INDEX);
								
						// 填充相册封面
						String coverPath = getMediaSetCorver(context, collection);
						collection.mCoverThumbnailImagePath = coverPath;
						
						// 填在相册的元素个数
						long itemCount = getMediaSetItemCount(context, collection);
						collection.mItemCount = itemCount;
						
						mediaSetList.add(collection);
						
						// 是不是含有图片文件
						collection.mHasImages |= mediaSetCursor.getCurrentCursorIndex() == 0;					
					} while (mediaSetCursor.moveToNext());
				}
			} finally {
				if (mediaSetCursor != null) {
					mediaSetCursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        return mediaSetList;
	}
	
	/**
	 * Takes the single video with the earliest date taken. It looks up that video's row in the
	 * video thumbnails table and returns the thumbnail file path. As a side effect it loads a
	 * micro bitmap into set.mCoverThumbnailImage. It returns null if no thumbnail row exists, on
	 * interrupt, or on error.
	 */
	public static String getMediaSetVideoCorver(Context context, MediaSet set) {
		if (set == null || Thread.interrupted()) {
			return null;
		}
		
		Uri uriImages = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
        
        String coverPath = null;
        
		 String[] VIDEO_THUMBNAIL_COLUMNS = { MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID };

         String[] VIDEO_COLUMNS = { MediaStore.Video.Media._ID };
         
        // The LIMIT/OFFSET clause rides along on the sort-order string, so at most one row comes
        // back, for example "datetaken ASC limit 1 offset 0".
        String sortOrder = Images.ImageColumns.DATE_TAKEN + " ASC" + 
        		" limit " + 1 + " offset " + 0;
		try {
	        Cursor cursor = cr.query(uriImages, VIDEO_COLUMNS, null, null, sortOrder);
	        
            if (Thread.interrupted()) {
    			return null;
    		}
            
	        try {
	            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
	            
	            bitmapOptions.inDither = false;
	            // These options go to getThumbnail below: full ARGB_8888 colour, with no
	            // dithering.
	            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
	            
	            if (cursor != null && cursor.moveToFirst()) {
	                // A do/while(false) runs its body exactly once, so only the first returned
	                // video is considered.
	                do {
	                    if (Thread.interrupted()) {
	        			return null;
	               	}
	                    
	                    int videoId = cursor.getInt(cursor.getColumnIndex(Video.Media._ID));

	                    Cursor thumbnailCursor = cr.query(
	                                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
	                                VIDEO_THUMBNAIL_COLUMNS,
	                                MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId, null,
	                                null);
	                    
	                    if (thumbnailCursor.moveToFirst()) {
	                    	coverPath = thumbnailCursor.getString(thumbnailCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
	                    	// 缩略图
	                    	Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, videoId,
	                                MediaStore.Images.Thumbnails.MICRO_KIND, bitmapOptions);
	                    	// The bitmap is stored on the set even though the method returns only
	                    	// the path string.
	                    	set.mCoverThumbnailImage = bitmap;
	                        
	                    }
	                    
	                    if (thumbnailCursor != null) {
	                        thumbnailCursor.close();
	                    }
	                } while (false);
	            }
	        } finally {
	            if (cursor != null) {
	                cursor.close();
	            }
	        }
		} catch (Exception e) {
			e.printStackTrace();
			// The exception clears only the returned path. A bitmap that was assigned before the
			// failure stays on the set.
			coverPath = null;
		}
		return coverPath;
	}
	
	/**
	 * Counts every external video. The set argument is checked only for null and never narrows the
	 * query.
	 */
	public static long getMediaSetVideoItemCount(Context context, MediaSet set) {
		if (set == null || Thread.interrupted()) {
			return 0;
		}
		
		Uri uriImages = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
		// The count(0) projection makes the provider return a single row whose first column is the
		// count.
		String[] PROJECTION_IMAGES = new String[] { " count(0) " };
		
		try {
			Cursor cursor = cr.query(uriImages, PROJECTION_IMAGES, null, null, null);
			if (Thread.interrupted()) {
				return 0;
			}
			try {
				if (cursor != null && cursor.moveToFirst()) {	
					if (Thread.interrupted()) {
						return 0;
		            }
					return cursor.getLong(0);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}	
	
	/**
	 * Counts the images whose bucket id equals set.mId. For example, an mId of -1234 gives the
	 * filter "bucket_id = -1234".
	 */
	public static long getMediaSetItemCount(Context context, MediaSet set) {
		if (set == null || Thread.interrupted()) {
			return 0;
		}
		
		Uri uriImages = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
		String[] PROJECTION_IMAGES = new String[] { " count(0) " };
		String where = Images.Media.BUCKET_ID + " = " + set.mId;
		
		try {
			Cursor cursor = cr.query(uriImages, PROJECTION_IMAGES, where, null, null);
			if (Thread.interrupted()) {
				return 0;
			}
			try {
				if (cursor != null && cursor.moveToFirst()) {	
					if (Thread.interrupted()) {
						return 0;
		            }
					return cursor.getLong(0);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Returns the DATA column, which is the full file path, of the image in the set's bucket with
	 * the earliest date taken. It returns null when the bucket is empty, on interrupt, or on
	 * error.
	 */
	public static String getMediaSetCorver(Context context, MediaSet set) {
		if (set == null || Thread.interrupted()) {
			return null;
		}
		
		Uri uriImages = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
		String[] PROJECTION_IMAGES = new String[] { Images.Media._ID,
    			Images.Media.DATA,
    			Images.Media.BUCKET_ID,
    			};
		String BASE_CONTENT_STRING_IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/"; 
		String where = Images.Media.BUCKET_ID + " = " + set.mId;
		String sortOrder = Images.ImageColumns.DATE_TAKEN + " ASC" + 
        		" limit " + 1 + " offset " + 0;
		
		try {
			Cursor cursor = cr.query(uriImages, PROJECTION_IMAGES, where, null, sortOrder);
			if (Thread.interrupted()) {
				return null;
			}
			try {
				if (cursor != null && cursor.moveToFirst()) {	
					if (Thread.interrupted()) {
						return null;
		            }
					
					// Column 1 is DATA in PROJECTION_IMAGES.
					return cursor.getString(1);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Appends MediaItems to the given albums from a single image query ordered by date taken.
	 * addItem only appends, so calling this twice on the same albums adds the same rows again.
	 * Rows whose bucket id matches none of the albums are read and then dropped.
	 */
	public static void populateMediaItemsForSets(Context context, ArrayList<MediaSet> mediaSets,
            boolean updateAlbumsOnly) {
		if (mediaSets == null || mediaSets.size() == 0) {
			return;
		}
		
		if (Thread.interrupted()) {
			return;
        }
        Log.i(TAG, "Building items.");
		
		Uri uriImages = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
    			// The indices should match the following projections.
    			String[] PROJECTION_IMAGES = new String[] { Images.Media._ID,
    					Images.Media.TITLE,
    					Images.Media.MIME_TYPE,
    					Images.Media.LATITUDE,
    					Images.Media.LONGITUDE,
    					Images.Media.DATE_TAKEN,
    					Images.Media.DATE_ADDED,
    					Images.Media.DATE_MODIFIED,
    					Images.Media.DATA,
    					Images.Media.ORIENTATION,
    					Images.Media.BUCKET_ID,
    					};
    	        // These indices must match positions in PROJECTION_IMAGES. ORIENTATION, at index
    	        // 9, is queried but never read.
    	        final int MEDIA_ID_INDEX = 0;
    	        final int MEDIA_CAPTION_INDEX = 1;
    	        final int MEDIA_MIME_TYPE_INDEX = 2;
		        final int MEDIA_LATITUDE_INDEX = 3;
		        final int MEDIA_LONGITUDE_INDEX = 4;
		        final int MEDIA_DATE_TAKEN_INDEX = 5;
    	        final int MEDIA_DATE_ADDED_INDEX = 6;
    	        final int MEDIA_DATE_MODIFIED_INDEX = 7;
    	        final int MEDIA_FILEPATH_INDEX = 8;
    	        final int MEDIA_BUCKET_ID_INDEX = 10;
    	        
    	        String BASE_CONTENT_STRING_IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/"; 
    			
    	        String baseMediaUri = BASE_CONTENT_STRING_IMAGES;
    	    
    			String whereClause = null;
    			// When updateAlbumsOnly is true, the query is narrowed to the given buckets. For
    			// example, ids 12 and 34 give "bucket_id in (12,34)". Otherwise every external
    			// image is read.
    			if (updateAlbumsOnly) {
    				int mediaSetSize = mediaSets.size();
    				StringBuffer mediaSetIds = new StringBuffer();
                    mediaSetIds.append("bucket_id in (");
                    for (int i = 0; i < mediaSetSize; i++) {                                        
                    	mediaSetIds.append(mediaSets.get(i).mId);
                    	if (i != (mediaSetSize - 1)) {
                    		mediaSetIds.append(",");
                        }
                    }

                    mediaSetIds.append(")");
                    whereClause = mediaSetIds.toString();
                    
                    Log.i(TAG, "Updating dirty albums where " + whereClause);
    			}
    			
    			try {
					// ================================== FOR IMAGES ==================================					
					Cursor cursorMedia = cr.query(uriImages, PROJECTION_IMAGES, whereClause, null, Images.ImageColumns.DATE_TAKEN +
         	                       " ASC");
					SortCursor mediaCursor = new SortCursor(new Cursor[] { cursorMedia }, Images.ImageColumns.DATE_TAKEN, 1, true);
					
					if (Thread.interrupted()) {
						return;
		            }
					
					try {
						if (mediaCursor != null && mediaCursor.moveToFirst()) {
							do {
								if (Thread.interrupted()) {
									return;
			                    }
								
								MediaItem item = new MediaItem();
								
								item.mId = mediaCursor.getLong(MEDIA_ID_INDEX);
								item.mCaption = mediaCursor.getString(MEDIA_CAPTION_INDEX);
				                item.mMimeType = mediaCursor.getString(MEDIA_MIME_TYPE_INDEX);
				                item.mLatitude = mediaCursor.getDouble(MEDIA_LATITUDE_INDEX);
				                item.mLongitude = mediaCursor.getDouble(MEDIA_LONGITUDE_INDEX);
				                item.mDateTakenInMs = mediaCursor.getLong(MEDIA_DATE_TAKEN_INDEX);
				                item.mDateAddedInSec = mediaCursor.getLong(MEDIA_DATE_ADDED_INDEX);
				                item.mDateModifiedInSec = mediaCursor.getLong(MEDIA_DATE_MODIFIED_INDEX);

				                // a date_taken equal to date_modified is taken as seconds and converted to ms
				                if (item.mDateTakenInMs == item.mDateModifiedInSec) {
				                    // For example, date_taken and date_modified both equal to
				                    // 1500000000 give mDateTakenInMs = 1500000000000.
				                    item.mDateTakenInMs = item.mDateModifiedInSec * 1000L;
				                }
				                
				                item.mFilePath = mediaCursor.getString(MEDIA_FILEPATH_INDEX);
				                

				                if (baseMediaUri != null) {
				                    // The content URI is the images base URI plus a slash plus the
				                    // row id, for example ".../images/media/42".
				                    item.mContentUri = baseMediaUri + item.mId;
				                }
				                
				                // This issues one extra thumbnail query per image. When no
				                // thumbnail row exists, the thumbnail fields keep their defaults
				                // of null and zero.
				                MediaItemThumbnail mediaItemThumbnail = getImageThumbnail(context, item.mId);
				                if (mediaItemThumbnail != null) {
				                	item.mThumbnailHeigth = mediaItemThumbnail.height;
					                item.mThumbnailImagePath = mediaItemThumbnail.mIamgePath;
					                item.mThumbnailWidth = mediaItemThumbnail.width;
				                }				                
				                
				                long bucketId = mediaCursor.getLong(MEDIA_BUCKET_ID_INDEX);
				                MediaSet mediaSet = null;
				                // A linear search over the albums, so the first album whose mId
				                // equals the row's bucket id receives the item.
				                for (MediaSet set : mediaSets) {
				                	if (set.mId == bucketId) {
				                		mediaSet = set;
				                		break;
				                	}
				                }
				                
				            	if (mediaSet != null) {
				            		mediaSet.addItem(item);
				            	}					
								
							} while (mediaCursor.moveToNext());						
						}
					} finally {
						if (mediaCursor != null) {
							mediaCursor.close();
						}
					}
    			} catch (Exception e) {
					e.printStackTrace();
				}
    			
    			if (mediaSets.size() > 0) {
	                Log.i(TAG, "Done building items.");
            	}
	}
	
	/**
	 * Returns the first row from the image thumbnails table for the given image id. It returns
	 * null when no row exists or the query throws. The id is passed as a selection argument rather
	 * than concatenated into the filter.
	 */
	public static MediaItemThumbnail getImageThumbnail(Context context, long imageid) {
		// 寻找缩略图
        ContentResolver cr = context.getContentResolver();
        MediaItemThumbnail mediaItemThumbnail = null;
        //定义要获取的缩略图的列名
        String[] projection = new String[] {
        MediaStore.Images.Thumbnails._ID,
        MediaStore.Images.Thumbnails.IMAGE_ID,
        MediaStore.Images.Thumbnails.DATA,
        MediaStore.Images.Thumbnails.WIDTH,
        MediaStore.Images.Thumbnails.HEIGHT

        };
        String where = MediaStore.Images.Thumbnails.IMAGE_ID + " = ?"; 
        String[] whereArg = new String[] { "" + imageid };
        
        try {
        	Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, where, whereArg, null);
            try {
            	if (cur.moveToFirst()) {

            		mediaItemThumbnail = new MediaItemThumbnail();
            		
                    int image_idColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                    int pathColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                    int widthColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.WIDTH);
                    int heightColumn = cur.getColumnIndex(MediaStore.Images.Thumbnails.HEIGHT);
                    
                    long image_id= cur.getLong(image_idColumn);
                    String image_path = cur.getString(pathColumn);
                    int width = cur.getInt(widthColumn);
                    int height = cur.getInt(heightColumn);
                    
                    mediaItemThumbnail.height = height; 
                    mediaItemThumbnail.mIamgePath = image_path;
                    mediaItemThumbnail.mImageId = image_id;
                    mediaItemThumbnail.width = width;
                    
                    Log.i(TAG, "Thumbnail image_id:" + image_id + " #path:" + image_path + " #width: " + width + " #height: " + height);
               
            	}
            }
            finally {
            	if (cur != null) {
            		cur.close();
            	}
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        return mediaItemThumbnail;
		
	}
	
	/**
	 * One album. Its cover path and count come from the scan queries, and mItems is filled only
	 * when populateMediaItemsForSets runs.
	 */
	public static class MediaSet {
		public String mName;
		public long mId;
		private ArrayList<AlbumScaner.MediaItem> mItems = new ArrayList<AlbumScaner.MediaItem>();
		public boolean mHasVideos;
		public boolean mHasImages;
		public String mCoverThumbnailImagePath;
		public Bitmap mCoverThumbnailImage;
		/**
		 * Set from the count query during the scan. Stays zero for albums built some other way.
		 */
		public long mItemCount;
		/**
		 * True only for the all-videos album that getMediaSets creates.
		 */
		public boolean mIsVideo;
		
		public static final int TYPE_SMART = 0;
			public static final int TYPE_FOLDER = 1;
			public static final int TYPE_USERDEFINED = 2;
			
		private int count;
		
		public void addItem(MediaItem item) {
			if (item != null) {
				mItems.add(item);
			}
		}
		
		public ArrayList<MediaItem> getItems() {
			return mItems;
		}
		
		/**
		 * Prefers the path set by the scan. Otherwise it falls back to the first item's thumbnail
		 * path, then to that item's file path, and caches whichever it finds in the field.
		 */
		public String getCoverThumbnailImagePath() {
			if (mCoverThumbnailImagePath != null) {
				return mCoverThumbnailImagePath;
			}
			
			if (mItems != null && mItems.size() > 0) {
				MediaItem item = mItems.get(0);
				this.mCoverThumbnailImagePath = item.mThumbnailImagePath;
				if (this.mCoverThumbnailImagePath == null) {
					this.mCoverThumbnailImagePath = item.mFilePath;
				}
			}
			
			return mCoverThumbnailImagePath;
		}
		
		/**
		 * A stored count of zero is treated as unknown, so a truly empty album also falls through
		 * to the size of the item list.
		 */
		public long getCount() {
			if (mItemCount != 0) {
				return mItemCount;
			}
			
			if (mItems != null) {
				return mItems.size();
			}
			
			return 0;
		}
	}
	
	public static class MediaItem {
	    public static final int MEDIA_TYPE_IMAGE = 0;
		
	    public MediaSet mMediaSet;
		public String mGuid;
		public String mCaption;
		public long mId;
		public double mLatitude;
		public double mLongitude;
	    /**
	     * Milliseconds, read from DATE_TAKEN. It is corrected when it equals the modified time,
	     * which is stored in seconds.
	     */
	    public long mDateTakenInMs = 0;
	    public boolean mTriedRetrievingExifDateTaken = false;
	    public long mDateModifiedInSec = 0;
	    public long mDateAddedInSec = 0;
	    public String mContentUri;
	    public String mDescription;
	    public String mRole;
	    public String mWeblink;
	    public String mEditUri;
	    public String mMimeType;
	    public String mFilePath;
	    public int mDurationInSec;
	    public String mReverseGeocodedLocation;
	    public String mThumbnailImagePath;
	    public int mThumbnailWidth;
	    public int mThumbnailHeigth;
	    
	    /**
	     * Falls back to the original file path when no thumbnail path is known, and caches that
	     * fallback in the field.
	     */
	    public String thumnailPath() {
	    	if (mThumbnailImagePath == null) {
	    		mThumbnailImagePath = mFilePath;
	    	}
	    	return mThumbnailImagePath;
	    }
	}
	
	public static class MediaItemThumbnail {
		//IMAGE_ID 原始图片ID
		//DATA 缩略图文件的完整路径，包括文件名。
		//WIDTH 图片宽度，单位像素
		//HEIGHT 图片高度，单位像素		
		
		public long mImageId;
		public String mIamgePath;
		public int width;
		public int height;
	}
	
	// This class holds a list of mediaset (e.g. a list of albums).
    public static class MediaSetList {
        /**
         * The empty initial list is replaced by the constructor argument. That argument is the
         * list itself, and it can be null when getMediaSets was interrupted.
         */
        private ArrayList<MediaSet> mediaSetList = new ArrayList<MediaSet>();

        public MediaSetList(ArrayList<MediaSet> mediaSetList) {
			this.mediaSetList = mediaSetList;
		}

		public void setMediaSetList(ArrayList<MediaSet> items) {
			mediaSetList = items;
		}

		public ArrayList<MediaSet> mediaSetList() {
			return mediaSetList;
		}
    }
}
