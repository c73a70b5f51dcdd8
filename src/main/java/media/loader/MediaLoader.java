/*
 * Queries MediaStore on a new background thread for all images, only GIFs, or videos with one of
 * thirteen extensions. It builds Image entries newest first, groups them into folders, and passes
 * the folders to LoadCallback.onLoaded on that same background thread. buildFolderList puts an
 * "all" folder first, holding the whole list, and then adds one folder per parent directory name.
 * Video loads also tally listed files by extension in static counters that are reset at the start
 * of each load, so video loads running at the same time share and overwrite these counters.
 */
package media.loader;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.media.ValueHelper;
import android.text.TextUtils;

import com.gallery.imageselector.R;
import com.gallery.imageselector.entry.Image;

import imagefolder.Folder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public final class MediaLoader
{

	/**
	 * Per-extension counts of the videos listed by the latest loadVideos.
	 */
	private static int mkvCount;
	private static int mp4Count;
	private static int aviCount;
	private static int datCount;
	private static int asfCount;
	private static int movCount;
	private static int flvCount;
	private static int f4vCount;
	private static int rmvbCount;
	private static int tsCount;
	private static int vobCount;
	private static int webmCount;
	private static int wmvCount;

	private static void resetMkvCount()
	{
		mkvCount = 0;
	}

	public static void loadImages(final Context context, final LoadCallback callback)
	{
		// Each call starts its own thread, so the callback is not on the main thread, and code
		// that updates views from it has to post to the main thread.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				ContentResolver
						contentResolver =
						context.getContentResolver();
				// Rows come sorted by DATE_ADDED, oldest first, and are reversed after reading.
				Cursor
						cursor =
						contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
								MediaStore.Images.Media.DATA,
								MediaStore.Images.Media.DISPLAY_NAME,
								MediaStore.Images.Media.DATE_ADDED,
								MediaStore.Images.Media._ID,
						}, null, null, MediaStore.Images.Media.DATE_ADDED);
				ArrayList<Image> imageList = new ArrayList<>();
				if (cursor != null)
				{
					while (cursor.moveToNext())
					{
						// A row that throws while being read is logged and skipped, and the
						// remaining rows are still read.
						try
						{
							String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
							String
									title =
									cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
							long
									dateAdded =
									cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
							long
									id =
									cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
							Uri
									videoUri =
									ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
							// Passes 1 where loadVideos passes the video duration.
							imageList.add(new Image(path, dateAdded, title, 1, videoUri));
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					cursor.close();
				}
				Collections.reverse(imageList);
				ArrayList<Folder> folderList = buildFolderList(context, imageList, false);
				// If the query returned a null cursor, the callback still runs, with only an empty
				// "all" folder.
				callback.onLoaded(folderList);
			}
		}).start();
	}

	public static void loadGifs(final Context context, final LoadCallback callback)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				ContentResolver
						contentResolver =
						context.getContentResolver();
				// The selection argument limits rows to those whose mime_type is image/gif.
				Cursor
						cursor =
						contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
								MediaStore.Images.Media.DATA,
								MediaStore.Images.Media.DISPLAY_NAME,
								MediaStore.Images.Media.DATE_ADDED,
								MediaStore.Images.Media._ID,
						}, "mime_type = ?", new String[]{"image/gif"}, MediaStore.Images.Media.DATE_ADDED);
				ArrayList<Image> imageList = new ArrayList<>();
				if (cursor != null)
				{
					while (cursor.moveToNext())
					{
						try
						{
							String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
							String
									title =
									cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
							long
									dateAdded =
									cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
							long
									id =
									cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
							Uri
									videoUri =
									ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
							imageList.add(new Image(path, dateAdded, title, 1, videoUri));
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					cursor.close();
				}
				// Reversed so that the newest GIF comes first.
				Collections.reverse(imageList);
				ArrayList<Folder> folderList = buildFolderList(context, imageList, false);
				callback.onLoaded(folderList);
			}
		}).start();
	}

	public static void loadVideos(final Context context, final LoadCallback callback)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// If the load fails, the caller still gets onLoaded, with only an empty "all"
				// folder.
				boolean delivered = false;
				try
				{
					// 每次加载时，先清除所有的计数数据
					resetMkvCount();
					mp4Count = 0;
					aviCount = 0;
					datCount = 0;
					asfCount = 0;
					movCount = 0;
					flvCount = 0;
					f4vCount = 0;
					rmvbCount = 0;
					tsCount = 0;
					vobCount = 0;
					webmCount = 0;
					wmvCount = 0;

					ArrayList<Image> videoList = null;
					ContentResolver contentResolver = context.getContentResolver();
					Uri VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

					ValueHelper.logUri(VIDEO_URI);

					String[] projection4Video = new String[]{
							MediaStore.Video.Media.DATA,
							MediaStore.Video.Media.TITLE,
							MediaStore.Video.Media.DATE_ADDED,
							MediaStore.Video.Media._ID,
							MediaStore.Video.Media.DURATION,
					};
					Cursor
							cursor =
							contentResolver.query(VIDEO_URI, projection4Video, null, null, MediaStore.Images.Media.DATE_ADDED
							);
					videoList = new ArrayList<>();

					if (cursor != null)
					{
						// The inner finally closes the cursor even when a row throws and the outer
						// catch ends the load.
						try
						{
						while (cursor.moveToNext())
						{
							String
									path =
									cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

							// The suffix is everything after the last dot, lowercased before
							// matching, so "a.MP4" gives "mp4" and is kept. A path with no
							// dot yields the whole path, which matches no extension. A null path
							// throws, and the outer catch stops the whole load.
							String
									suffix =
									path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase(Locale.ROOT);

							// Only the first matching branch counts, so each listed video adds 1
							// to exactly one counter.
							if (suffix.equals("mp4"))
							{
								mp4Count++;
							}
							else if (suffix.equals("mkv"))
							{
								mkvCount++;
							}
							else if (suffix.equals("avi"))
							{
								aviCount++;
							}
							else if (suffix.equals("dat"))
							{
								datCount++;
							}
							else if (suffix.equals("asf"))
							{
								asfCount++;
							}
							else if (suffix.equals("mov"))
							{
								movCount++;
							}
							else if (suffix.equals("flv"))
							{
								flvCount++;
							}
							else if (suffix.equals("f4v"))
							{
								f4vCount++;
							}
							else if (suffix.equals("rmvb"))
							{
								rmvbCount++;
							}
							else if (suffix.equals("ts"))
							{
								tsCount++;
							}
							else if (suffix.equals("vob"))
							{
								vobCount++;
							}
							else if (suffix.equals("webm"))
							{
								webmCount++;
							}
							else if (suffix.equals("wmv"))
							{
								wmvCount++;
							}

							// Only these thirteen extensions, in any case, are listed. Other videos
							// are left out of the list and are not counted.
							if(suffix.equals("mp4") ||
									suffix.equals("mkv") ||
									suffix.equals("webm") ||
									suffix.equals("avi") ||
									suffix.equals("dat") ||
									suffix.equals("asf") ||
									suffix.equals("mov") ||
									suffix.equals("flv") ||
									suffix.equals("f4v") ||
									suffix.equals("rmvb") ||
									suffix.equals("ts") ||
									suffix.equals("vob") ||
									suffix.equals("wmv")
									){
								String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
								long
										dateAdded =
										cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
								long
										duration =
										cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
								long
										id =
										cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
								// The Uri is the video content Uri with this row's id appended.
								videoList.add(new Image(path, dateAdded, title, duration, ContentUris
										.withAppendedId(VIDEO_URI, id)));
							}
						}
						}
						finally
						{
							cursor.close();
						}
					}

					// Reversed so that the newest video comes first.
					Collections.reverse(videoList);
					ArrayList<Folder> folderList = buildFolderList(context, videoList, true);
					// Set before the call, so if onLoaded itself throws, the catch does not
					// deliver a second, empty result.
					delivered = true;
					callback.onLoaded(folderList);
				}
				catch (Exception e) {
					e.printStackTrace();
					if (!delivered)
					{
						callback.onLoaded(buildFolderList(context, new ArrayList<Image>(), true));
					}
				}
			}
		}).start();
	}

	/**
	 * Returns the "all" folder, named from the video or image string resource and backed by
	 * mediaList itself, followed by one folder per distinct parent directory name in first-seen
	 * order. For example, /sdcard/DCIM/Camera/a.jpg goes into "Camera". A path that is empty, or
	 * has no named segment before the file name, such as "a.jpg" or "/a.jpg", appears only in
	 * "all". Folders are matched by name alone, so two directories both named Camera share one
	 * folder.
	 */
	static ArrayList<Folder> buildFolderList(Context context, ArrayList<Image> mediaList, boolean isVideo)
	{
		ArrayList<Folder> folderList = new ArrayList<>();
		int
				folderNameResId =
				isVideo ? R.string.video_gallery_imageselector_folder_all : R.string.image_gallery_imageselector_folder_all;
		Folder imagefolder = new Folder(context.getResources().getString(folderNameResId), mediaList);
		folderList.add(imagefolder);
		if (mediaList.isEmpty())
		{
			return folderList;
		}
		int size = mediaList.size();
		for (int i = 0; i < size; i++)
		{
			Image image = mediaList.get(i);
			String imageFilePath = image.getPath();
			// Takes the second-to-last segment of the path split on the file separator, which is
			// the name of the file's parent directory.
			String
					folderPath =
					!TextUtils.isEmpty(imageFilePath) ? imageFilePath.split(File.separator)
							.length >= 2 ? imageFilePath.split(File.separator)[imageFilePath.split(File.separator).length - 2] : "" : "";
			if (!TextUtils.isEmpty(folderPath))
			{
				imagefolder = null;
				if (!folderList.isEmpty())
				{
					int folderListSize = folderList.size();
					for (int j = 0; j < folderListSize; j++)
					{
						Folder f = folderList.get(j);
						if (folderPath.equals(f.getName()))
						{
							imagefolder = f;
							break;
						}
					}
				}
				if (imagefolder == null)
				{
					// A name not seen before gets a new folder at the end of the list, so folder
					// order follows the newest-first order of the media.
					folderList.add(imagefolder = new Folder(folderPath));
				}
				imagefolder.addImage(mediaList.get(i));
			}
		}
		return folderList;
	}

	public interface LoadCallback
	{

		public void onLoaded(ArrayList<Folder> folders);
	}
}
