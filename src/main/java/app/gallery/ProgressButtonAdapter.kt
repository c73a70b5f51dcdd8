/*
 * Shows one download button per wallpaper entry in a RecyclerView and hands button clicks to an
 * optional listener. Binding reads no item data; it only attaches a click handler built from this
 * adapter, the position and the holder.
 */
package app.gallery



import com.model.creative.launcher.R
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.DownloadButtonBinding
import app.model2.WallpaperDataBean
import com.liveeffectlib.views.DownloadProgressButton

class ProgressButtonAdapter(private val context: Context, private val items: ArrayList<WallpaperDataBean>) :
    RecyclerView.Adapter<ProgressButtonAdapter.ButtonHolder>() {

    /**
     * Null until setListener is called, and clicks are then dropped.
     */
    private var listener: ItemClickListener? = null

    class ButtonHolder(val binding: DownloadButtonBinding) : RecyclerView.ViewHolder(binding.root)

    interface ItemClickListener {
        fun onItemClick(position: Int, button: DownloadProgressButton)
    }

    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonHolder {
        val binding =
            DataBindingUtil.inflate<DownloadButtonBinding>(
                LayoutInflater.from(context),
                R.layout.download_button,
                parent,
                false
            )
        return ButtonHolder(binding)
    }

    override fun onBindViewHolder(holder: ButtonHolder, position: Int) {
        // The handler is replaced on every bind, so a recycled holder reports its current
        // position, not the one from its first bind.
        holder.binding.downloadButton.setOnClickListener(app.gallery.ItemClickListener(this, position, holder))
    }

    companion object {
        /** The click step that app.gallery.ItemClickListener forwards to. */
        @JvmStatic
        fun dispatchItemClick(adapter: ProgressButtonAdapter, position: Int, holder: ButtonHolder) {
            // The listener receives the clicked holder's own button together with its position.
            adapter.listener?.onItemClick(position, holder.binding.downloadButton)
        }
    }
}
