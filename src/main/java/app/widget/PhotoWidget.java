/*
 * Shows a photo from the device's media store with its file name and month, switching to a
 * randomly chosen one every 10 seconds while attached, and opens it in a viewer when tapped. init
 * inflates the layout, fetches the list of image paths once through queryPhotoPaths and sets the
 * click handler. slideshowTask picks from that list and records the choice in currentPath, which
 * the click handler opens. Without storage permission the list is null, so the slideshow shows
 * nothing until a tap requests permission and a later tap reloads the list.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.util.BitmapDecoder;

import com.welrovan.theme.store.util.RoundRectImageView;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.util.AppUtil;
import com.model.creative.launcher.util.PermissionUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public final class PhotoWidget extends BaseWidget
{
	/**
	 * Computed from the hashCode of the lowercased Camera folder path and compared as a string
	 * with the BUCKET_ID column to select that folder's images.
	 */
	private static final String cameraBucketId = String.valueOf(
			(Environment.getExternalStorageDirectory() + "/DCIM/Camera").toLowerCase().hashCode());

	private RoundRectImageView photoView;
	private TextView titleView;
	private TextView dateView;
	private View photoContainer;
	private int thumbSize;

	/**
	 * Null when permission is missing or the query fails, otherwise the DATA paths of the found
	 * images, possibly empty. The click handler replaces it when it is null or empty.
	 */
	ArrayList<String> photoPaths;
	private String currentPath;

	public PhotoWidget(Context context)
	{
		super(context);
	}

	@Override
	public String getTitle()
	{
		return getResources().getString(R.string.widget_type_photo);
	}

	@Override
	protected void init()
	{
		super.init();
		LayoutInflater.from(launcher)
				.inflate(R.layout.widget_photo_layout, widgetContainer, true);

		widgetContainer.setPrimaryColor(-1712394514);
		widgetContainer.setSecondaryColor(-1712394514);

		photoContainer = widgetContainer.findViewById(R.id.photo_container);

		photoView = (RoundRectImageView) widgetContainer.findViewById(R.id.photo);
		photoView.initRoundRect();
		titleView = (TextView) widgetContainer.findViewById(R.id.photo_title);
		dateView = (TextView) widgetContainer.findViewById(R.id.photo_date);

		photoPaths = queryPhotoPaths(launcher);

		// Thumbnails are requested at half the screen width in both dimensions.
		thumbSize = getResources().getDisplayMetrics().widthPixels / 2;

		photoView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Without storage permission the tap only asks for it; the photo opens on a later
				// tap.
				if (!PermissionUtils.hasExternalStoragePermission(launcher))
				{
					PermissionUtils.requestExternalStoragePermission(launcher, 3328);
					return;
				}

				// The list may be null or empty if permission was granted after init, so
				// query it again here.
				if (photoPaths == null || photoPaths.size() == 0)
				{
					photoPaths = queryPhotoPaths(launcher);
					if (photoPaths != null && photoPaths.size() > 0)
					{
						currentPath = photoPaths.get(new Random().nextInt(photoPaths.size()));
					}
				}

				// The file is shared through a FileProvider content URI with read and write
				// grants. If no viewer accepts it, or no photo has been chosen yet, control falls
				// through to opening the gallery app, whose failure is ignored as well.
				if(!TextUtils.isEmpty(currentPath)){
					String path = currentPath;
					Intent intent = new Intent(Intent.ACTION_VIEW);

					Uri uri = FileProvider.getUriForFile(
							launcher,
							"com.model.creative.launcher.fileprovider",
							new File(path));
					intent.setDataAndType(uri, "image/*");
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					try {
						launcher.startActivity(intent);
						return;
					} catch (Exception e) {
					}
				}


				try {
					Intent intent = AppUtil.getGalleryIntent(launcher.getPackageManager());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					launcher.startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);

		if (photoView != null)
		{
			photoView.updateRoundRect();
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Removing first keeps a reattachment from queueing a second loop; the first photo appears
		// 1.5 s after attach.
		removeCallbacks(slideshowTask);
		postDelayed(slideshowTask, 1500);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		removeCallbacks(slideshowTask);
	}

	Runnable slideshowTask = new Runnable()
	{
		@Override
		public void run()
		{
			if (photoPaths != null && photoPaths.size() > 0)
			{
				// A new random index each run, so the same photo may repeat. If the file no longer
				// exists, the previous image and text stay shown while currentPath already names
				// the missing file.
				currentPath =
						photoPaths.get(new Random().nextInt(photoPaths.size()));
				File file = currentPath == null ? null : new File(currentPath);
				if (file != null && file.exists())
				{
					Bitmap image = loadThumbnail(currentPath);
					photoView.setImageBitmap(image);
					long date = file.lastModified();
					Date d = new Date(date);
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
					dateView.setText(format.format(d));
					String title = file.getName();
					// Only the last extension is stripped, and only when the dot is not the first
					// character: IMG_1.jpg shows as IMG_1, while .hidden stays as is.
					int idx = title.lastIndexOf(".");
					if (idx > 0)
					{
						title = title.substring(0, idx);
					}
					titleView.setText(title);
				}
			}

			// Reposts itself even when the list is empty, so the loop runs until
			// onDetachedFromWindow removes it.
			postDelayed(this, 10000);
		}
	};

	public Bitmap loadThumbnail(String path)
	{
		// Only on API level Q itself is the path turned into a content URI and decoded through it.
		// A null URI gives a null bitmap, which clears the view. Every other level decodes
		// straight from the file path.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) // Android Q
		{
			Uri uri = Utilities.getUriFromFilePath(getContext(), path);
			if (uri == null)
			{
				return null;
			}
			return BitmapDecoder.decodeSampledBitmapFromUri(getContext(), uri, thumbSize, thumbSize);
		}
		else
		{
			return BitmapDecoder.decodeSampledBitmapFromFile(thumbSize, thumbSize, path);
		}
	}

	public static ArrayList queryPhotoPaths(Launcher launcher)
	{
		try
		{
			// Null here, as for a null cursor or any exception, tells callers the list is
			// unavailable. An empty list means the query ran but found nothing.
			if(!PermissionUtils.hasExternalStoragePermission(launcher)){
				return null;
			}

			Cursor cursor = launcher.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media.DATA },
						MediaStore.Images.Media.BUCKET_ID + " = ?", new String[] { cameraBucketId }, null
				);

			if (cursor == null)
			{
				return null;
			}

			// Falls back in order: the Camera folder, then images directly in DCIM, then every
			// external image. Each step runs only when the one before returned zero rows.
			if (cursor.getCount() == 0)
			{
				try
				{
					cursor.close();
				} catch (Exception e)
				{}

				// other camera
				String dcimBucketId = String.valueOf(
						(Environment.getExternalStorageDirectory() + "/DCIM").toLowerCase().hashCode()
				);
				cursor = launcher.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media.DATA },
						MediaStore.Images.Media.BUCKET_ID + " = ?", new String[] { dcimBucketId }, null
				);
			}

			if (cursor == null)
			{
				return null;
			}

			if (cursor.getCount() == 0)
			{
				try
				{
					cursor.close();
				} catch (Exception e)
				{}

				// all photos
				cursor = launcher.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media.DATA },
						null, null, null
				);
			}

			if (cursor == null)
			{
				return null;
			}

			ArrayList<String> paths = new ArrayList<>(cursor.getCount());

			if (cursor.moveToFirst())
			{
				int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

				do
				{
					String data = cursor.getString(dataColumn);
					paths.add(data);

				} while (cursor.moveToNext());
			}

			cursor.close();
			return paths;
		} catch (Exception ignore)
		{}

		return null;
	}
}
