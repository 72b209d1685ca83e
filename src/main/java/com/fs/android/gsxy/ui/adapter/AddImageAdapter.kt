/*
 * Shows picked media as a grid of thumbnails with one trailing add cell, shown while fewer than
 * selectMax items are held. The cell at index list.size is the add cell, and every earlier cell
 * shows the picture at that index with a delete icon. Clicks do not edit the list here: each one
 * forwards a type code and position to OnItemClick, and the caller changes the shared list and
 * then calls remove or removeAll. list must be non-null before the RecyclerView asks for its
 * count, since several methods use it with !!.
 */
package com.fs.android.gsxy.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fs.android.gsxy.R
import com.jallelin.common.ccc.utils.GlideUtils
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.luck.picture.lib.entity.LocalMedia

class AddImageAdapter(private val context: Context, val list: MutableList<LocalMedia>? = null) :
    RecyclerView.Adapter<AddImageAdapter.ViewHolder>() {

    private val TYPE_ADD_IMAGE = 1001
    private val TYPE_PICTURE = 1002
    /**
     * With selectMax at 1, an empty list shows only the add cell, and one picture hides it.
     */
    private var selectMax = 1

    private var onItemClick: OnItemClick? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivAddImg: ImageView = view.findViewById(R.id.iv_add_image)
        val ivDefaultImg: ImageView = view.findViewById(R.id.iv_default_image)
        val deleteImg: ImageView = view.findViewById(R.id.iv_delete)
    }

    override fun getItemCount(): Int {
        // Example with selectMax 1: size 0 gives 1 cell (the add cell), and size 1 gives 1 cell
        // (the picture).
        return if (list!!.size < selectMax) {
            list.size + 1
        } else {
            list.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) {
            TYPE_ADD_IMAGE
        } else {
            TYPE_PICTURE
        }
    }

    /**
     * 删除
     */
    fun removeAll() {
        list?.clear()
        notifyDataSetChanged()
    }

    /**
     * 删除
     */
    fun remove(position: Int) {
        try {

            // Skips NO_POSITION (-1) and indexes past the end; a null list throws on the !!, and
            // the catch below logs it.
            if (position != RecyclerView.NO_POSITION && list!!.size > position) {
                list?.removeAt(position)
                notifyItemRemoved(position)
                // A full list had no add cell; it comes back after the last picture.
                if (list.size == selectMax - 1) notifyItemInserted(list.size)
                // Rebinds from position onward so each shifted cell's click lambdas capture its
                // new index.
                notifyItemRangeChanged(position, list.size)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.listitem_add_image, viewGroup, false
            )
        )
    }

    interface OnItemClick {
        fun onResult(type: Int, position: Int)
    }

    private fun isShowAddItem(position: Int): Boolean {
        // True only for the slot one past the last picture, which getItemCount reaches only while
        // the list is below selectMax.
        return position == list!!.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        when (getItemViewType(position)) {
            TYPE_ADD_IMAGE -> {
                viewHolder.deleteImg.visibility = View.GONE
                viewHolder.ivAddImg.visibility = View.VISIBLE
                viewHolder.ivDefaultImg.visibility = View.GONE
            }
            else -> {
                viewHolder.ivAddImg.visibility = View.GONE
                viewHolder.ivDefaultImg.visibility = View.VISIBLE
                viewHolder.deleteImg.visibility = View.VISIBLE
                // Placeholder that GlideUtils is given while the thumbnail loads.
                val emptyDrawable = ContextCompat.getDrawable(context, R.drawable.empty_picture)
                GlideUtils.loadRound(
                    list!![position].path, viewHolder.ivDefaultImg, 0f, emptyDrawable, 0
                )
            }
        }
        // Listeners capture position at bind time; the codes are 1 for add, 2 for delete and 3 for
        // a picture tap.
        viewHolder.ivAddImg.setOnSingleClickListener {
            onItemClick?.onResult(1, position)
        }
        viewHolder.deleteImg.setOnSingleClickListener {
            onItemClick?.onResult(2, position)
        }
        viewHolder.ivDefaultImg.setOnSingleClickListener {
            onItemClick?.onResult(3, position)
        }
    }

    /**
     * 设置点击事件
     */
    fun setOnItemClick(onClick: OnItemClick) {
        this.onItemClick = onClick
    }
}
