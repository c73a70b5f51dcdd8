/*
 * Caches display density, width, height and total memory in static fields so that other code can
 * read them once initMetrics(context) has run. initMetrics first copies the resource display
 * metrics, then on KitKat and later raises the height to the real display height, and last parses
 * the first line of /proc/meminfo into totalMemory.
 */
package device.metrics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;

public final class ScreenInfo
{
	public static float density;
	public static int widthPixels;
	public static int heightPixels;
	public static long totalMemory;

	private static Long readTotalMemory()
	{
		String line = null;
		BufferedReader br = null;
		try
		{
			br = new BufferedReader(new FileReader("/proc/meminfo"), 8);
			String firstLine = br.readLine();
			if (firstLine != null)
			{
				line = firstLine;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (br != null)
					br.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// The number is cut from between the first colon and the first 'k', so a line such as
		// "MemTotal: 3859872 kB" gives 3859872. If the read failed, line is still null and this
		// throws; initMetrics catches it and keeps the old totalMemory.
		String subMeminfo = line.substring(line.indexOf(":") + 1, line.indexOf("k")).trim();
		return Long.valueOf(subMeminfo);
	}


	@SuppressLint("NewApi")
	public static void initMetrics(Context context)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;
		heightPixels = metrics.heightPixels;
		widthPixels = metrics.widthPixels;

		// 屏幕高度需要单独获取getRealMetrics
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
			// Only a larger real height replaces the resource height, so a smaller reading never
			// shrinks it.
			if (heightPixels < dm.heightPixels)
			{
				heightPixels = dm.heightPixels;
			}
		}

		try
		{
			totalMemory = readTotalMemory();
		}
		catch (Exception e)
		{
		}
	}
}
