/*
 * Rebinds every page of the fragment's shape pager when run.
 */
package app.fragment

class NotifyAdapterRunnable(val fragment: ThemePreviewConfigFragment
) : Runnable {

    override fun run() {

        fragment.binding.pager.adapter!!.notifyDataSetChanged()
    }
}
