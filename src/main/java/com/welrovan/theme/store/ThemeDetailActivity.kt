/*
 * Shows one theme's detail screen: a horizontally snapping strip of preview images under a
 * collapsing header, the theme's like count and favourite icon, a download button and a two-column
 * grid of up to ten recommended themes. The theme arrives as a serialized ThemeDataBean in the
 * intent built by Navigator.start, and onCreate wires both adapters to it and to the shared
 * recommendations list. Recommendations are built off the main thread from the theme config JSON
 * and swapped into that list on the main thread, after which the grid is refreshed. Downloading
 * runs in an AsyncTask that streams the zip to disk while publishing byte counts to the button,
 * then starts ThemeUnzipTask into the theme root folder when the download is complete. Like counts
 * and favourite state are read and written through ThemePrefs, keyed by theme name.
 */
package com.welrovan.theme.store

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Toast
import com.android.billingclient.api.z_2
import com.bumptech.glide.Glide
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.welrovan.theme.R
import app.databinding2.ImageOnlyBinding
import app.databinding2.StoreDetailBinding as ThemeDetailLayoutBinding
import app.databinding2.ThemeLatestViewItemBinding
import app.model2.ThemeDataBean
import app.ads.ItemClickListener
import app.ads.StoreActionClickListener
import app.launcher.ButtonClickListener
import app.util.DeviceUtils
import app.util.StatusBarHelper
import app.util.ThemeDataHelper
import app.util.ThemeUnzipTask
import app.util2.NetworkStatus
import prefs.ThemePrefs
import app.drawable2.RoundedRectDrawable as PlaceholderDrawable
import com.welrovan.theme.store.config.ThemeConfigService
import com.welrovan.theme.store.view.WallpaperDetailHeadBehavior as ThemeDetailHeaderBehavior
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import org.json.JSONObject

/**
 * Holds the binding, the theme on screen and the recommendation list. The adapters, the spacing
 * decoration and the download task are inner classes so they can read these activity fields
 * directly.
 */
class ThemeDetailActivity : AppCompatActivity() {
    lateinit var binding: ThemeDetailLayoutBinding
    /**
     * Changed only inside runOnUiThread in loadRecommendations, so the grid adapter and its
     * decoration read it on the same thread. It starts empty, so the grid shows nothing until
     * loading finishes.
     */
    val recommendations = ArrayList<ThemeDataBean>()
    /**
     * Set from the intent in onCreate before any adapter binds. The preview adapter, the download
     * task and loadRecommendations all read it.
     */
    lateinit var dataBean: ThemeDataBean
    
    /**
     * Pixel gap for the grid, set in onCreate before the grid is laid out.
     * RecommendSpacingDecoration uses the whole value on outer edges and half of it between cells.
     */
    var itemSpacing = 0
        private set
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // On Lollipop and later the status bar is made transparent so the header can draw behind
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            androidx.core.widget.PlatformCalls.setTransparentStatusBar(window)
        }
        
        itemSpacing = resources.getDimension(R.dimen.theme_item_dimen_6).toInt()
        
        StatusBarHelper.setup(this)
        intent.getBooleanExtra("back_to_store", false)
        // Throws if the extra is missing or has another type. Navigator.start stores the bean
        // under this key.
        dataBean = intent.getSerializableExtra("theme_data") as ThemeDataBean
        
        binding = DataBindingUtil.setContentView(this, R.layout.theme_detail_layout)
        
        // Setup preview RecyclerView
        val previewAdapter = PreviewAdapter(this)
        binding.themeRecyclerView.adapter = previewAdapter
        binding.themeRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        
        val prevParams = binding.themeRecyclerView.layoutParams
        // The existing layout params are copied into CoordinatorLayout params, which keeps the
        // size and margins from the layout while allowing the header behaviour to be attached.
        val layoutParams = CoordinatorLayout.LayoutParams(prevParams)
        layoutParams.behavior = ThemeDetailHeaderBehavior(this, null)
        binding.themeRecyclerView.layoutParams = layoutParams
        // Makes the preview strip settle on one item after each fling.
        PagerSnapHelper().attachToRecyclerView(binding.themeRecyclerView)
        binding.themeRecyclerView.addItemDecoration(previewAdapter.getItemDecoration())
        
        // Setup theme tag
        binding.authorText.text = dataBean.themeName
        // zipSize is a Double, so 12.5 reads "12.5M" and 3.0 reads "3.0M".
        binding.sizeText.text = "${dataBean.zipSize}M"
        
        // Setup theme detail
        dataBean.themeLike = ThemePrefs.getLikeCount(this, dataBean.themeLike, dataBean.themeName)
        dataBean.isLike = ThemePrefs.isLiked(this, dataBean.themeName)
        // In this layout authorText gets the theme name and titleText gets the like count. The
        // count comes from ThemePrefs.getLikeCount, with the bundled count passed in.
        binding.titleText.text = dataBean.themeLike.toString()
        
        // The header icon follows ThemePrefs.isLiked, while grid items follow
        // ThemePrefs.isFavorite.
        var imageRes = R.drawable.theme_fav_filled
        if (!dataBean.isLike) {
            imageRes = R.drawable.theme_fav_outline
        }
        binding.previewImage.setImageResource(imageRes)
        binding.previewImage.setOnClickListener(StoreActionClickListener(this, 0))
        
        // Setup RecyclerView
        val recAdapter = RecommendAdapter(this)
        binding.recyclerView.adapter = recAdapter
        binding.recyclerView.addItemDecoration(recAdapter.itemDecoration)
        binding.recyclerView.layoutManager = recAdapter.layoutManager
        
        // Runs on the IO dispatcher in GlobalScope, so it is not tied to the activity's lifetime.
        // The completion handler runs after success and after any exception, such as malformed
        // config JSON.
        GlobalScope.async(Dispatchers.IO) {
            loadRecommendations(this@ThemeDetailActivity)
        }.invokeOnCompletion(ErrorHandler(recAdapter))
        
        // Padding calculations
        val paddingTop = resources.getDimensionPixelOffset(R.dimen.theme_detail_header_padding_top) + 
                         resources.getDimensionPixelOffset(R.dimen.theme_detail_header_height) + 
                         resources.getDimensionPixelOffset(R.dimen.theme_detail_header_padding_bottom)
        
        // Adds the header's top padding, height and bottom padding to the strip's own top padding,
        // so the previews start below the header. Example: 16 + 200 + 8 px on an existing padding
        // of 4 gives 228.
        binding.themeRecyclerView.setPadding(
            binding.themeRecyclerView.paddingLeft,
            paddingTop + binding.themeRecyclerView.paddingTop,
            binding.themeRecyclerView.paddingRight,
            binding.themeRecyclerView.paddingBottom
        )
        
        // When the unpacked folder already exists, only the button label changes to the apply
        // text. The same listener is set in both cases.
        if (isThemeDownloaded) {
            binding.downloadButton.setText(resources.getString(R.string.apply_theme))
        }
        
        binding.downloadButton.setOnClickListener(ButtonClickListener(this, 1))
    }
    
    fun startDownload() {
        // Without a connection, only a toast is shown and the button state is left unchanged.
        if (!NetworkStatus.isConnected()) {
            Toast.makeText(this, R.string.network_error_reconnect, Toast.LENGTH_LONG).show()
        } else {
            // The thread-pool executor runs this task alongside other AsyncTasks rather than
            // queuing it on the serial default executor. The empty array fills the vararg
            // parameter.
            ThemeDownloadTask(
                dataBean.imgZipUrl,
                dataBean.imgFilePath,
                this
            ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOfNulls(0))
        }
    }
    
    // The downloaded check looks for the unpacked folder named after the theme under
    // imgFilePath, not for the zip file.
    val isThemeDownloaded: Boolean
        get() = File("${dataBean.imgFilePath}${dataBean.themeName}").exists()
    
    // Runs once loading has finished, whether or not it failed, and refreshes the list on the main thread
    private class ErrorHandler(private val adapter: RecommendAdapter) : (Throwable?) -> Unit {
        override fun invoke(e: Throwable?) {
            // The completion handler can run on the worker thread that finished the job, so the
            // refresh is posted to the main dispatcher. After a successful load the list is also
            // refreshed from runOnUiThread, so the adapter is notified twice.
            GlobalScope.launch(Dispatchers.Main) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Streams the archive at urlStr into dataFile, using a file name taken from the URL's last
     * path segment, then unpacks it. The init blocks set mUrl and mFile before execute. If the URL
     * cannot be parsed, both stay unset, doInBackground's catch absorbs the resulting error, and
     * the failure path runs.
     */
    inner class ThemeDownloadTask(
        urlStr: String?,
        dataFile: String,
        c: Context?
    ) : AsyncTask<Void?, Int?, Long>() {
        private val logTag = "DownLoaderTaskUtil"
        private var context: Context? = null
        private lateinit var mFile: File
        private lateinit var mUrl: URL
        
        /**
         * Running total of bytes written. It is updated only on the background thread, by
         * ProgressFileOutputStream.
         */
        private var bytesDownloaded = 0
        /**
         * Content length from the connection, or -1 when the server sends none. onProgressUpdate
         * reads it on the main thread.
         */
        private var totalBytes = 0
        /**
         * Becomes true only in three cases: a full copy, an unknown length, or a file already on
         * disk with the server's length. onPostExecute reads it.
         */
        private var downloadOk = false
        
        override fun onPreExecute() {
            // Runs on the main thread before doInBackground starts.
            binding.downloadButton.setState(1)
        }
        
        override fun onPostExecute(aVoid: Long?) {
            // The button is set to full progress and the apply label only after a complete
            // download; otherwise a message is shown, the archive is not unpacked and the button
            // offers the download again.
            if (!downloadOk) {
                Toast.makeText(this@ThemeDetailActivity, R.string.network_error_reconnect, Toast.LENGTH_LONG).show()
                binding.downloadButton.setState(0)
                binding.downloadButton.setText(resources.getString(R.string.theme_detail_download))
                return
            }
            binding.downloadButton.updateProgress("", 100)
            binding.downloadButton.setState(3)
            binding.downloadButton.setText(resources.getString(R.string.apply_theme))
            
            if (!isCancelled) {
                val filepath = mFile.path
                val filename = mFile.name
                // Takes the text before the first dot. "ocean.zip" unpacks to themeRootDir +
                // "ocean/", and "ocean.v2.zip" also gives "ocean". isThemeDownloaded finds this
                // folder only when that name equals themeName and imgFilePath is themeRootDir.
                val folderName = filename.split(".")[0]
                val targetPath = "${ThemeDataHelper.themeRootDir}$folderName/"
                // Uses the context passed to the task's constructor and AsyncTask's default
                // execute.
                ThemeUnzipTask(context, filepath, targetPath).execute(*arrayOfNulls(0))
            }
        }
        
        override fun onProgressUpdate(vararg values: Int?) {
            values[0]
            // Only single-value updates are byte counts from ProgressFileOutputStream. The initial
            // two-value publish(0, size in KB) is skipped, and so is an unknown length (totalBytes
            // 0 or -1).
            if (values.size == 1 && totalBytes > 0) {
                // Example: 512000 of 1024000 bytes gives 50. The product is taken as a Long so
                // large archives stay in range.
                val progress = ((values[0]!! * 100L) / totalBytes).toInt()
                binding.downloadButton.updateProgress("", progress)
                // The text gets the unrounded percentage, e.g. 50.0f for the example above, while
                // the bar gets the truncated Int.
                binding.downloadButton.setProgressText("", (values[0]!! * 100f) / totalBytes)
            }
        }
        
        override fun doInBackground(vararg params: Void?): Long {
            var bytesCopied: Long = 0
            
            try {
                // Any failure from here on, including an unset mUrl or mFile, lands in the catch
                // below and leaves downloadOk false.
                val conn = mUrl.openConnection()
                if (conn != null) {
                    totalBytes = conn.contentLength
                    
                    if (mFile.exists()) {
                        // The size is read as available() on a freshly opened stream for the
                        // existing file.
                        val existingFileSize = if (mFile.exists()) {
                            val fis = FileInputStream(mFile)
                            val size = fis.available().toLong()
                            fis.close()
                            size
                        } else 0
                        
                        // A local file with exactly the server's length counts as complete.
                        // Nothing is copied, 0 is returned, and onPostExecute still unpacks it.
                        // With an unknown length (-1) this never matches, so the file is fetched
                        // again.
                        if (existingFileSize == totalBytes.toLong()) {
                            // File fully downloaded already
                            mFile.name
                            downloadOk = true
                            return bytesCopied
                        }
                    }
                    
                    val input = conn.inputStream
                    // Opening a FileOutputStream on the path truncates any earlier file, so a
                    // partial download is replaced rather than resumed.
                    val out = ProgressFileOutputStream(mFile)
                    // This two-value publish is the one onProgressUpdate skips. The KB figure uses
                    // integer division, e.g. 1024000 / 1024 = 1000.
                    publishProgress(0, totalBytes / 1024)
                    
                    bytesCopied = copyStream(input, out).toLong()
                    
                    // Example: copying 900000 of 1024000 bytes logs an error and leaves downloadOk
                    // false. With a length of -1, any copy counts as complete.
                    if (bytesCopied != totalBytes.toLong() && totalBytes != -1) {
                        Log.e(logTag, "Download incomplete bytesCopied=$bytesCopied, length$totalBytes")
                    }
                    downloadOk = bytesCopied == totalBytes.toLong() || totalBytes == -1
                    
                    out.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            
            return bytesCopied
        }
        
        /**
         * The whole stream is copied in 8 KB chunks. Both streams are closed in every case, and a
         * read or write error is passed on to the caller.
         */
        private fun copyStream(input: InputStream, output: OutputStream): Int {
            val buffer = ByteArray(8192)
            val bis = BufferedInputStream(input, buffer.size)
            val bos = BufferedOutputStream(output, buffer.size)
            var count = 0
            var bytesCopied: Int
            
            try {
                while (true) {
                    bytesCopied = bis.read(buffer, 0, buffer.size)
                    if (bytesCopied == -1) {
                        break
                    }
                    
                    bos.write(buffer, 0, bytesCopied)
                    // count is the sum of bytes read. The caller compares it with the Int content
                    // length.
                    count += bytesCopied
                }
                // Flushing pushes the last partial buffer into ProgressFileOutputStream, which
                // publishes the final progress update.
                bos.flush()
            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            } finally {
                try {
                    // Closing the buffered output also closes the wrapped
                    // ProgressFileOutputStream. The input close then closes the connection's
                    // stream. Errors from either close are only logged.
                    bos.close()
                    bis.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            
            return count
        }
        
        /**
         * BufferedOutputStream passes it chunks of up to 8192 bytes, so progress is published once
         * per chunk, with the cumulative total. publishProgress is called on the background
         * thread, and AsyncTask delivers each value to onProgressUpdate on the main thread.
         */
        private inner class ProgressFileOutputStream(file: File) : FileOutputStream(file) {
            override fun write(buffer: ByteArray, off: Int, len: Int) {
                super.write(buffer, off, len)
                bytesDownloaded += len
                publishProgress(bytesDownloaded)
            }
        }
        
        /**
         * Stores the context later given to ThemeUnzipTask. mFile is dataFile joined with the
         * URL's last path segment: a URL path ending in /t/ocean.zip with dataFile "/x/themes/"
         * gives "/x/themes/ocean.zip". A malformed URL is only logged, which leaves both lateinit
         * fields unset.
         */
        init {
            if (c != null) {
                context = c
            }
            
            val rootDir = ThemeDataHelper.themeRootDir
            // dataFile is created only when themeRootDir is missing. mkdir creates a single folder
            // level.
            if (!File(rootDir).exists()) {
                File(dataFile).mkdir()
            }
            
            try {
                mUrl = URL(urlStr)
                val filename = File(mUrl.file).name
                mFile = File(dataFile, filename)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        
        /**
         * Kotlin runs init blocks in declaration order, so this block runs after the one above and
         * assigns context, mUrl and mFile again from the same arguments.
         */
        init {
            if (c != null) {
                context = c
            }
            
            val rootDir = ThemeDataHelper.themeRootDir
            if (!File(rootDir).exists()) {
                File(dataFile).mkdir()
            }
            
            try {
                mUrl = URL(urlStr)
                val filename = File(mUrl.file).name
                mFile = File(dataFile, filename)
                mUrl.file
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    
    /**
     * Feeds the two-column grid straight from the activity's recommendations list without copying
     * it, so every change to that list must be followed by notifyDataSetChanged.
     */
    inner class RecommendAdapter(private val context: Context) : 
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        
        /**
         * Two spans, which matches the even/odd column logic in RecommendSpacingDecoration.
         */
        val layoutManager = GridLayoutManager(context, 2)
        val itemDecoration: RecyclerView.ItemDecoration = RecommendSpacingDecoration()
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(context)
            val binding = DataBindingUtil.inflate<ThemeLatestViewItemBinding>(
                inflater, R.layout.theme_latest_view_item, parent, false
            )
            return RecommendViewHolder(binding)
        }
        
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as RecommendViewHolder
            val binding = viewHolder.binding as ThemeLatestViewItemBinding
            
            viewHolder.itemView.layoutParams
            val theme = recommendations[position]
            
            // When there is no image URL, any pending Glide request on the view is cleared first.
            // This keeps a recycled cell from later receiving another theme's image.
            if (theme.imgUrl != null) {
                Glide.with(this@ThemeDetailActivity)
                    .load(theme.imgUrl)
                    .placeholder(PlaceholderDrawable(binding.previewImage))
                    .into(binding.previewImage)
            } else {
                Glide.with(this@ThemeDetailActivity).clear(binding.previewImage)
                binding.previewImage.setImageDrawable(PlaceholderDrawable(binding.previewImage))
            }
            
            // primeTag is visible only for themes whose prime_tag was 1 in the config.
            binding.primeTag.visibility = if (theme.isTestTheme) View.VISIBLE else View.GONE

            var likes = ThemePrefs.getLikeCount(context, theme.themeLike, theme.themeName)
            val diff = likes - theme.themeLike
            
            // A stored count equal to the config count, or one above it, is kept. Any other stored
            // value is replaced by the config count and saved. Example: with a config count of
            // 120, a stored 121 shows 121, while a stored 118 or 125 shows and saves 120.
            if (diff != 0 && diff != 1) {
                likes = theme.themeLike
                ThemePrefs.saveLikeCount(context, likes, theme.themeName)
            }
            
            binding.likeCountView.text = likes.toString()
            // Both the icon's selected flag and its image follow the favourite state stored for
            // this theme name.
            val liked = ThemePrefs.isFavorite(context, theme.themeName)
            binding.likeIcon.isSelected = liked
            binding.likeIcon.setImageResource(
                if (ThemePrefs.isFavorite(context, theme.themeName)) R.drawable.theme_fav_filled
                else R.drawable.theme_fav_outline
            )
            binding.titleView.text = theme.themeName
            
            // The lambda captures this cell's theme and binding, so a tap updates the cell
            // directly without rebinding it.
            binding.actionButton.setOnClickListener { onFavoriteClick(theme, binding) }
            binding.root.setOnClickListener(ItemClickListener(this, theme))
        }

        /**
         * Re-reads the count through ThemePrefs first, so repeated taps build on the stored value.
         * Example: stored 120 and not a favourite, a tap shows and saves 121 and sets the
         * favourite. The next tap shows and saves 120 and clears it.
         */
        fun onFavoriteClick(theme: ThemeDataBean, binding: ThemeLatestViewItemBinding) {
            theme.themeLike = ThemePrefs.getLikeCount(context, theme.themeLike, theme.themeName)
            val isLiked = ThemePrefs.isFavorite(context, theme.themeName)
            val likeText = binding.likeCountView
            val icon = binding.likeIcon
            if (!isLiked) {
                likeText.text = (++theme.themeLike).toString()
                ThemePrefs.addFavoriteTheme(context, theme)
                ThemePrefs.saveLikeCount(context, theme.themeLike, theme.themeName)
                icon.setImageResource(R.drawable.theme_fav_filled)
                theme.isLike = true
                // An event is logged only when a favourite is added.
                ThemeDataHelper.logEvent(context, "theme_click_favorite")
                ThemePrefs.setFavorite(context, theme.themeName, true)
            } else {
                ThemePrefs.removeFavoriteTheme(context, theme)
                likeText.text = (--theme.themeLike).toString()
                ThemePrefs.saveLikeCount(context, theme.themeLike, theme.themeName)
                theme.isLike = false
                icon.setImageResource(R.drawable.theme_fav_outline)
                ThemePrefs.setFavorite(context, theme.themeName, false)
            }
            // The animation plays both when adding and when removing a favourite.
            icon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.like_icon_anim))
        }

        fun openDetail(theme: ThemeDataBean) {
            // Opens a separate detail screen for this theme through Navigator.start.
            Navigator.start(context, theme)
        }
        
        override fun getItemCount(): Int {
            return recommendations.size
        }
        
        /**
         * Gives the grid full outer margins and halved inner gaps. Example with itemSpacing 12
         * (spacing 6): position 0 gets left 12, top 0, right 6, bottom 6, and position 3 gets left
         * 6, top 6, right 12, bottom 6.
         */
        inner class RecommendSpacingDecoration : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                
                val position = parent.getChildAdapterPosition(view)
                val spacing = itemSpacing / 2
                
                // The last two adapter positions get 100 dp of bottom space. With an even count
                // this is the final row. With an odd count it is the lone last item plus the last
                // item of the row above.
                val bottomSpace = if (position == recommendations.size - 1 || position == recommendations.size - 2) {
                    DeviceUtils.dpToPx(this@RecommendAdapter.context, 100f)
                } else {
                    spacing
                }
                
                // Even positions sit in the left column and odd positions in the right, given the
                // two spans.
                if (position % 2 == 0) {
                    outRect.set(itemSpacing, if (position < 2) 0 else spacing, spacing, bottomSpace)
                } else {
                    outRect.set(spacing, if (position < 2) 0 else spacing, itemSpacing, bottomSpace)
                }
            }
        }
    }
    
    /**
     * Gives every preview cell a fixed size from dimension resources and fills it from
     * dataBean.themePreviews starting at index 1. dataBean is read at bind time.
     */
    inner class PreviewAdapter(context: Context) : 
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        
        /**
         * edgeMargin and innerMargin become each cell's width and height in onBindViewHolder.
         * verticalMargin is used for both the horizontal gaps and the top and bottom.
         */
        private val edgeMargin = context.resources.getDimension(R.dimen.preview_edge_margin).toInt()
        private val innerMargin = context.resources.getDimension(R.dimen.preview_inner_margin).toInt()
        private val verticalMargin = context.resources.getDimension(R.dimen.preview_vertical_margin).toInt()
        private val spacing = context.resources.getDimension(R.dimen.theme_item_dimen_6).toInt()
        
        private val itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                
                val position = parent.getChildAdapterPosition(view)
                
                // Example with spacing 12 and verticalMargin 4: the first cell gets left 12 and
                // right 4, middle cells get 4 and 4 (an 8 px gap between neighbours), and the last
                // cell gets 4 and 12. getItemCount never returns less than 2, so the first and
                // last cells are always different items.
                if (position == 0) {
                    outRect.left = spacing
                    outRect.right = verticalMargin
                } else if (position == itemCount - 1) {
                    outRect.left = verticalMargin
                    outRect.right = spacing
                } else {
                    outRect.left = verticalMargin
                    outRect.right = verticalMargin
                }
                
                outRect.top = verticalMargin
                outRect.bottom = verticalMargin
            }
        }
        
        fun getItemDecoration(): RecyclerView.ItemDecoration {
            return itemDecoration
        }
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(this@ThemeDetailActivity)
            val binding = DataBindingUtil.inflate<ImageOnlyBinding>(
                inflater, R.layout.image_only, parent, false
            )
            return PreviewViewHolder(binding)
        }
        
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as PreviewViewHolder
            val layoutParams = viewHolder.binding.root.layoutParams
            val width = edgeMargin
            val height = innerMargin
            
            // A root view without layout params gets new RecyclerView params. Otherwise the
            // existing params are resized and set back so the new size takes effect.
            if (layoutParams == null) {
                viewHolder.binding.root.layoutParams = RecyclerView.LayoutParams(width, height)
            } else {
                layoutParams.width = width
                layoutParams.height = height
                viewHolder.binding.root.layoutParams = layoutParams
            }
            
            // Index 0 of themePreviews is skipped here. In loadRecommendations that entry becomes
            // a theme's card image.
            val imageIndex = position + 1
            // Positions beyond the last preview show only the placeholder drawable, which covers
            // the extra cells that getItemCount adds.
            if (imageIndex >= dataBean.themePreviews.size) {
                viewHolder.binding.image.setImageDrawable(PlaceholderDrawable(viewHolder.binding.image))
            } else {
                Glide.with(this@ThemeDetailActivity)
                    .load(dataBean.themePreviews[imageIndex])
                    .placeholder(PlaceholderDrawable(viewHolder.binding.image))
                    .into(viewHolder.binding.image)
            }
        }
        
        override fun getItemCount(): Int {
            // One less than the number of previews, but never below 2. Example: 5 previews give 4
            // cells (indices 1 to 4), 2 previews give 2 cells with the second a placeholder, and
            // an empty list gives 2 placeholders.
            val size = dataBean.themePreviews.size - 1
            return if (2 >= size) 2 else size
        }
    }

    companion object {
        /** The flags the detail is started with (Navigator.start). */
        const val DEFAULT_FLAG = Intent.FLAG_ACTIVITY_NEW_TASK

        /**
         * Called on the IO thread from onCreate. It returns without touching the list when the
         * config is null or has no "themes" array, and it throws on malformed JSON. The completion
         * handler refreshes the grid in every case.
         */
        @JvmStatic
        fun loadRecommendations(activity: ThemeDetailActivity) {
            // The results are collected on the IO thread and swapped into the list on the main
            // thread, where the adapter reads it. The list is cleared there first so that a
            // repeated load does not append duplicates.
            val picked = ArrayList<ThemeDataBean>()
            val configStr = ThemeConfigService.readThemeConfig()
            
            // The category names are joined with no separator. The matching below compares whole
            // category names from the tag list.
            val categoryBuilder = StringBuilder()
            for (category in activity.dataBean.categoryTags) {
                if (category != "Latest") {
                    categoryBuilder.append(category)
                }
            }
            
            val categories = categoryBuilder.toString()
            val matchingThemes = ArrayList<ThemeDataBean>()
            val otherThemes = ArrayList<ThemeDataBean>()
            
            if (configStr != null) {
                val configObj = JSONObject(configStr)
                val themesArray = configObj.optJSONArray("themes")
                
                if (themesArray != null) {
                    val count = themesArray.length()
                    
                    for (i in 0 until count) {
                        // An entry that is not a JSON object throws here, which ends the whole
                        // load with no recommendations shown.
                        val themeObj = themesArray[i] as JSONObject
                        val theme = ThemeDataBean()
                        theme.themeName = themeObj.optString("theme_name")
                        
                        // The theme on screen is never recommended to itself. Names are compared
                        // exactly.
                        if (!TextUtils.equals(theme.themeName, activity.dataBean.themeName)) {
                            theme.imgFilePath = ThemeDataHelper.themeRootDir
                            theme.themeId = themeObj.optInt("theme_id")
                            theme.themeLike = themeObj.optInt("theme_like")
                            theme.zipSize = themeObj.optDouble("zip_size")
                            theme.isTestTheme = themeObj.optInt("prime_tag") == 1
                            
                            val previewArray = themeObj.optJSONArray("theme_preview")
                            if (previewArray != null) {
                                val previewCount = previewArray.length()
                                for (j in 0 until previewCount) {
                                    theme.themePreviews.add(ThemePrefs.toUrl(previewArray.getString(j)))
                                }
                            }
                            
                            if (z_2.e(theme.themePreviews)) {
                                theme.imgUrl = theme.themePreviews[0]
                            }
                            
                            val tagArray = themeObj.optJSONArray("tag_category")
                            if (tagArray != null) {
                                val tagCount = tagArray.length()
                                for (j in 0 until tagCount) {
                                    theme.categoryTags.add(tagArray[j] as String)
                                }
                            }
                            
                            val categoryArray = themeObj.optJSONArray("category_name")
                            if (categoryArray != null) {
                                val catCount = categoryArray.length()
                                for (j in 0 until catCount) {
                                    // category_name entries are added to categoryTags as well, so
                                    // matching covers both arrays. The first entry also becomes
                                    // categoryName.
                                    theme.categoryTags.add(categoryArray[j] as String)
                                    if (j == 0) {
                                        theme.categoryName = categoryArray[j] as String
                                    }
                                }
                            }
                            
                            theme.imgZipUrl = ThemePrefs.toUrl(themeObj.optString("zip_url"))
                            theme.isNewStyleTheme = true
                            theme.themePackageName = "com.welrovan.theme.${theme.themeName}"
                            
                            // This drops the first 19 characters of the package name. For
                            // "com.welrovan.theme.X" that is exactly "com.welrovan.theme.",
                            // leaving the theme name as the folder name.
                            val themeDir = theme.themePackageName.substring(19)
                            val userDir = theme.imgFilePath
                            // The path is themeRootDir plus the theme name, the same form
                            // isThemeDownloaded checks. Themes already unpacked are left out of
                            // the recommendations.
                            val file = File("${userDir}${themeDir}")
                            
                            if (!file.exists()) {
                                var hasMatch = false
                                
                                for (themeCategory in theme.categoryTags) {
                                    // Any shared tag other than "Latest" counts as a match,
                                    // checked against the full tag list of the theme on screen.
                                    if (themeCategory != "Latest" && activity.dataBean.categoryTags.contains(themeCategory)) {
                                        hasMatch = true
                                    }
                                }
                                
                                if (hasMatch) {
                                    matchingThemes.add(theme)
                                } else {
                                    otherThemes.add(theme)
                                }
                            }
                        }
                    }
                    
                    // Up to 10 matching themes are taken in random order, and other themes fill
                    // any remaining slots. Example: 4 matches and 20 others give the 4 matches
                    // plus 6 random others. 15 matches give 10 of them and no others.
                    matchingThemes.shuffle()
                    picked.addAll(matchingThemes.subList(0, Math.min(10, matchingThemes.size)))
                    
                    if (picked.size < 10) {
                        otherThemes.shuffle()
                        picked.addAll(otherThemes.subList(0, Math.min(10 - picked.size, otherThemes.size)))
                    }
                    
                    picked.size
                    activity.runOnUiThread {
                        activity.recommendations.clear()
                        activity.recommendations.addAll(picked)
                        activity.binding.recyclerView.adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }
    
    object Navigator {
        @JvmStatic
        fun start(context: Context, bean: ThemeDataBean) {
            // Only the bean is passed. onCreate reads it back under the same "theme_data" key.
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
            val intent = Intent(context, ThemeDetailActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val bundle = Bundle().apply {
                    putSerializable("theme_data", bean)
                }
                putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }
    
    class PreviewViewHolder(val binding: ImageOnlyBinding) : 
            RecyclerView.ViewHolder(binding.root)
    
    /**
     * Stores the binding as ViewDataBinding, so onBindViewHolder casts it back to
     * ThemeLatestViewItemBinding.
     */
    class RecommendViewHolder(binding: ThemeLatestViewItemBinding) : 
            RecyclerView.ViewHolder(binding.root) {
        val binding: ViewDataBinding = binding
    }
}
