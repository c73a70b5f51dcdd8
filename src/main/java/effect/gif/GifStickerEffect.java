/*
 * Decodes a GIF item's frames into bitmaps and draws the current one as a sticker on a canvas,
 * while a one-thread scheduled executor advances the frame. loadItem picks the frame source and
 * then schedules FrameTicker at the item's frame interval. The source is an asset GIF or a list of
 * resource ids for built-in items, and one GIF file or several image files for the others.
 * FrameTicker, on the executor thread, and drawCanvas share frameIndex and frames. drawCanvas
 * rewraps the current frame in one reused StickerItem on each call. While locked is false,
 * onTouchEvent moves, rotates and scales, or deletes stickers, and writes a moved sticker's center
 * back to the item.
 */
package effect.gif;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;

import app.effect.BaseEffect;

import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.gif.GifItem;
import com.photo.movesticker.StickerItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;

public final class GifStickerEffect extends BaseEffect
{
	private StickerItem tempSticker;
	public StickerItem activeSticker;
	private LinkedHashMap<Integer, StickerItem> stickers;
	private float lastX;
	private float lastY;
	private int touchMode;
	private Context context;
	private boolean stickerReady;
	private GifItem gifItem;
	private ScheduledExecutorService animScheThreadPool;

	/**
	 * Position in frames of the bitmap that drawCanvas shows. FrameTicker writes it on the
	 * executor thread and drawCanvas reads it.
	 */
	int frameIndex;
	private final ArrayList frames;
	private long frameStartTime;
	private float downX;
	private float downY;
	private boolean dragging;
	private boolean locked;
	int viewWidth, viewHeight;
	boolean initialized = false;
	/**
	 * Sticker size, used as the view size only when drawCanvas runs before onSizeChanged.
	 * onSizeChanged sets both entries to sizeRatio times the width, so the size stays square: for
	 * a 1080-wide view and ratio 0.5, both become 540.
	 */
	private final double[] frameSize = { 600,600};


	@Override
	public final void initGl()
	{

	}
	@Override
	public final void freeResources()
	{
		// shutdownNow stops the ticker so that it no longer advances frameIndex once the item is
		// dropped.
		if (animScheThreadPool != null)
		{
			animScheThreadPool.shutdownNow();
			animScheThreadPool = null;
		}
		context = null;
		gifItem = null;
	}


	public GifStickerEffect(Context context)
	{
		new Paint();
		// Starts locked, so onTouchEvent returns at once while this stays true. drawCanvas also
		// passes this flag to every sticker's draw.
		locked = true;
		stickerReady = false;
		stickers = new LinkedHashMap<Integer, StickerItem>();
		frameIndex = 0;
		frames = new ArrayList();
		// -1 means that no frame hold has begun. FrameTicker stamps the time on the first tick of
		// a delayed frame.
		frameStartTime = -1;
		this.context = context;
	}



	public final void markStickerReady()
	{
		stickerReady = true;
	}

	@Override
	public final void loadItem(LiveEffectItem liveEffectItem)
	{
		// The previous schedule is stopped before frames is refilled, so an old ticker cannot step
		// frameIndex over the new list.
		if (animScheThreadPool != null)
		{
			animScheThreadPool.shutdownNow();
		}
		gifItem = (GifItem) liveEffectItem;
		// Restarting at 0 keeps the index inside the new, possibly shorter, frame list.
		frameIndex = 0;
		if (liveEffectItem.isBuiltIn())
		{
			if (((GifItem) liveEffectItem).isAssetGif())
			{
				String gifAssetPath = gifItem.getAssetPath();
				frames.clear();
				try
				{
					AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(gifAssetPath);
					GifDrawable gifDrawable = new GifDrawable(assetFileDescriptor);
					// The GIF is split into one bitmap per frame by seeking the drawable to each
					// index in turn. The drawable is then recycled, because only the extracted
					// bitmaps are kept.
					for (int i = 0, n = gifDrawable.getNumberOfFrames(); i < n; i++)
					{
						frames.add(gifDrawable.seekToFrameAndGet(i));
					}
					gifDrawable.recycle();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				int[] gifResIds = gifItem.getFrameResIds();
				frames.clear();
				for (int i = 0, n = gifResIds.length; i < n; i++)
				{
					// Each decoded resource frame is copied into a mutable ARGB_8888 bitmap.
					Bitmap frame = BitmapFactory.decodeResource(context.getResources(), gifResIds[i]).copy(Bitmap.Config.ARGB_8888, true);
					frames.add(frame);
				}

			}
		}
		else
		{
			String[] gifZipPics = gifItem.getFramePaths();
			if (gifZipPics != null && gifZipPics.length > 0)
			{
				// A single path is read as a GIF file and split into frames, while several paths
				// are treated as separate frame images and decoded in order. With a null or empty
				// path array, frames is not cleared and keeps what it held.
				if (gifZipPics.length == 1)
				{
					String gifDiskPath = gifZipPics[0];
					frames.clear();
					try
					{
						GifDrawable gifDrawable = new GifDrawable(gifDiskPath);

						for (int i = 0, n = gifDrawable.getNumberOfFrames(); i < n; i++)
						{
							frames.add(gifDrawable.seekToFrameAndGet(i));
						}
						gifDrawable.recycle();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}

				}
				else
				{
					frames.clear();
					for (int i = 0, n = gifZipPics.length; i < n; i++)
					{
						Bitmap frame = BitmapFactory.decodeFile(gifZipPics[i]);
						frames.add(frame);
					}
				}
			}
		}
		//按帧间隔定时切换到下一帧
		animScheThreadPool = Executors.newScheduledThreadPool(1);
		// The first tick runs with no delay. Later ticks wait the item's interval after the
		// previous tick ends.
		animScheThreadPool.scheduleWithFixedDelay(new FrameTicker(), 0,
				gifItem.getFrameInterval(), TimeUnit.MILLISECONDS);
	}

	/**
	 * Runs once per interval. A frame that has an entry in the item's frameDelays is held until
	 * more than that many milliseconds have passed since its first tick, and any other frame
	 * advances on every tick. The index wraps at the end of the list. Example: with a 50 ms
	 * interval and a 200 ms delay for frame 3, the ticks at 0 through 200 ms return, and the tick
	 * at 250 ms moves to frame 4. With 5 frames, the index goes from 4 back to 0.
	 */
	public final class FrameTicker implements Runnable
	{

		@Override
		public final void run()
		{
			// The flag is set just before it is checked, so only the non-empty test on frames can
			// stop the advance.
			markStickerReady();
			if (stickerReady && frames.size() > 0)
			{

				SparseArray<Long> frameDelays = gifItem.getFrameDelays();
				if (frameDelays.indexOfKey(frameIndex) >= 0)
				{
					long expectDelayTime = frameDelays.get(frameIndex);
					// curTime is read before frameStartTime is stamped, so the first tick's
					// difference is at most 0 and the frame is held.
					long curTime = System.currentTimeMillis();

					//初始化startTime
					if (frameStartTime == -1)
					{
						frameStartTime = System.currentTimeMillis();
					}

					if ((curTime - frameStartTime) <= expectDelayTime)
					{
						return;
					}
				}
				// Cleared so that the next frame begins its own hold.
				frameStartTime = -1;
				//更新帧
				frameIndex = (frameIndex + 1) % frames.size();
			}
		}
	}

	@Override
	public final void onSizeChanged(int width, int height) {
		viewWidth =width;
		viewHeight =height;
		initialized = true;

		// A ratio of 0, or no loaded item, leaves frameSize as it was.
		if (gifItem != null && gifItem.getSizeRatio() != 0) {
			frameSize[0] = (gifItem.getSizeRatio() * width);
			frameSize[1] = (gifItem.getSizeRatio() * width);
		}

		Log.e("StickerEffect", "onSurfaceChanged: 宽"+width+" 高："+height);

	}

	@Override
	public final void drawCanvas(Canvas canvas)
	{

		// If onSizeChanged has not run before the first draw, the view size is taken from frameSize. Once onSizeChanged has run,
		// it sets viewWidth and viewHeight instead.
		if(!initialized){
			viewWidth = (int)frameSize[0];
			viewHeight = (int)frameSize[1];
			this.initialized=true;
		}

		if (frames.size() != 0)
		{
			Bitmap currentFrame = (Bitmap) frames.get(frameIndex);
			if (tempSticker == null)
			{
				tempSticker = new StickerItem(context);
			}
			// Passes the current frame, the view size and the item's stored center on every draw,
			// so a center moved by touch shows on the next frame.
			tempSticker.update(currentFrame,viewWidth,viewHeight,gifItem.getCenter());
			// Stored under key 0, so each draw replaces the same entry instead of adding stickers.
			stickers.put(0, tempSticker);
			activeSticker = tempSticker;
		}
		if (stickers != null && stickers.size() > 0)
		{
			Set<Integer> keys = stickers.keySet();
			// LinkedHashMap iterates in insertion order, so later stickers are drawn over earlier
			// ones.
			for (int key : keys)
			{
				StickerItem drawSticker = stickers.get(key);
				if (drawSticker != null)
				{
					drawSticker.draw(canvas, locked);
				}
			}
		}
	}

	/**
	 * Ignores every event while locked. On down, it hit-tests all stickers in map order: the
	 * delete area sets mode 2, the rotate area mode 3 and the content area mode 1. The last
	 * sticker hit becomes active, and lastX and lastY record the touch. On move, the delta since
	 * lastX and lastY is applied in the current mode. Up or cancel resets the mode to 0; if the
	 * active sticker is not selected, it is cleared and the effect is locked again.
	 */
	@Override
	public final void onTouchEvent(MotionEvent event, int[] eventCache)
	{
		if (locked)
		{
			return;
		}
		int action = event.getAction();

		float touchX = event.getX();
		float touchY = event.getY();
		switch (action & MotionEvent.ACTION_MASK)
		{
			//单点触控
			case MotionEvent.ACTION_DOWN:
			{
				downX = touchX;
				downY = touchY;
				//至少选中了一个贴纸
				boolean handled = false;
				int deletePos = -1;
				//遍历全部贴纸【可能存在重叠的贴纸】
				Set<Integer> keys = stickers.keySet();
				for (int key : keys)
				{
					StickerItem st = stickers.get(key);

					if (st.deleteRect.contains(touchX, touchY))
					{
						//点击删除
						deletePos = key;
						activeSticker.delete();
						touchMode = 2;
						continue;
					}
					else if (st.rotateRect.contains(touchX, touchY))
					{
						if (activeSticker != null)
						{
							activeSticker.setSelected(false);
						}
						//点击缩放旋转
						activeSticker = st;
						activeSticker.setSelected(true);
						touchMode = 3;
					}
					else if (st.contentRect.contains(touchX, touchY))
					{
						//点击移动
						if (activeSticker != null)
						{
							activeSticker.setSelected(false);
						}
						//选中贴纸
						activeSticker = st;
						activeSticker.setSelected(true);
						touchMode = 1;
					}
					else
					{
						continue;
					}
					//记录本次触点位置
					lastX = touchX;
					lastY = touchY;
					handled = true;
				}
				if (!handled)
				{
					if (activeSticker != null && touchMode == 0)
					{
						activeSticker.setSelected(false);
						activeSticker = null;
					}
				}
				// Removal needs a key above 0, so the frame sticker stored under key 0 stays in
				// the map.
				if (deletePos > 0 && touchMode == 2)
				{
					Log.e("StickerEffect", "handleTouchEvent: bank删除");
					stickers.remove(deletePos);
					touchMode = 0;
				}
			}
			break;
			//单点触控完成后，手指抬起
			case MotionEvent.ACTION_UP:
			//触摸被取消
			case MotionEvent.ACTION_CANCEL:
			{
				//恢复未触控状态
				touchMode = 0;
				if (activeSticker != null && !activeSticker.isSelected())
				{
					activeSticker = null;
					locked = true;
				}
				dragging = false;
			}
			break;
			case MotionEvent.ACTION_MOVE:
				// The test passes only when the point is exactly the same. Any change starts
				// dragging and moves the down point.
				if (Math.abs(touchX - downX) <= 0 && Math.abs(touchY - downY) <= 0)
				{
					//位置没有变化，忽略
				}
				else
				{
					dragging = true;
					downX = touchX;
					downY = touchY;
				}
				if (!dragging)
				{
					return;
				}
				float changedX;
				float changedY;
				//执行对应的移动，缩放，旋转操作
				switch (touchMode)
				{
					//移动
					case 1:
					{
						changedX = touchX - lastX;
						changedY = touchY - lastY;
						if (activeSticker != null)
						{
							//更新边框
							activeSticker.move(changedX, changedY);
							//更新中心点贴纸
							RectF outRect = activeSticker.contentRect;
							// The center is stored as a fraction of the canvas: a content rect
							// centered at (540, 960) on a 1080×1920 canvas gives (0.5, 0.5).
							float px = outRect.left + outRect.width() / 2;
							float py = outRect.top + outRect.height() / 2;
							px = px / activeSticker.canvasWidth;
							py = py / activeSticker.canvasHeight;
							gifItem.setCenter(new float[]
									{
											px, py
									});
						}
					}
					break;
					case 2:
						//删除模式下不处理移动
						return;
					//缩放和旋转
					case 3:
					{
						changedX = touchX - lastX;
						changedY = touchY - lastY;
						if (activeSticker != null)
						{
							//更新图片
							activeSticker.rotateAndScale(changedX, changedY);
						}
					}
					break;
					default:
						return;
				}
				// Updated only after a handled move, so each move applies only the change since
				// the previous event.
				lastX = touchX;
				lastY = touchY;
				break;
		}
	}
}
