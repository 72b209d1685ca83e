/*
 * Shows a course catalogue as a list of sections, each of which expands into a nested list of its
 * nodes with selection and learning progress. Binding a section builds a new child adapter for its
 * nested list and wires node taps to a section-details request. When that request succeeds, the
 * selection moves to the tapped node across every section and is posted on the event bus under
 * "section_change" and "have_work". Each SectionBean's isOpen flag holds whether it is expanded.
 */
package com.fs.android.gsxy.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fs.android.gsxy.R
import com.fs.android.gsxy.net.bean.NodeBean
import com.fs.android.gsxy.net.bean.SectionBean
import com.fs.android.gsxy.utils.onCallback
import com.github.lzyzsd.circleprogress.DonutProgress
import com.jallelin.common.ccc.utils.BigDecimalUtils
import com.jallelin.common.ccc.weight.view.setOnSingleClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.calderix.dev.ruina.net.apiService

class CatalogueParentAdapter : BaseQuickAdapter<SectionBean?, BaseViewHolder>(R.layout.item_catalogue_parent, null) {
    /**
     * Reassigned on every section bind, so it holds the child adapter of the most recently bound
     * section, not of any particular row.
     */
    var adapter = CatalogueChildAdapter()

    class CatalogueChildAdapter() : BaseQuickAdapter<NodeBean?, BaseViewHolder>(R.layout.item_catalogue_child, null) {

        override fun convert(holder: BaseViewHolder, item: NodeBean?) {
            holder.setText(R.id.title_top, item?.title)
            holder.setText(R.id.tv_sum_duran, "视频总时长 ${item?.video_duration_format}")

            // is_select is set on one node and cleared on all the others by the parent's click
            // handler.
            if (item?.is_select == true) {
                holder.setBackgroundResource(R.id.cl, R.drawable.shape_catalogue_select)
            } else {
                holder.setBackgroundResource(R.id.cl, R.drawable.shape_catalogue_unselect)
            }
            // A learn_status of exactly 1 shows the finished icon. Any other value, including a
            // null rate, shows the donut instead.
            if (item?.rate?.learn_status == 1) {
                holder.setVisible(R.id.iv_complete, true)
                holder.setVisible(R.id.dount, false)
            } else {
                holder.setVisible(R.id.iv_complete, false)
                holder.setVisible(R.id.dount, true)
                if (item?.rate?.video_duration != null) {
                    if (item?.rate?.video_duration == 0) {
                        holder.getView<DonutProgress>(R.id.dount).progress = 0.0f
                    } else {
                        val dount = holder.getView<DonutProgress>(R.id.dount)
                        // The percentage is long_node over video_duration, e.g. long_node 45 and
                        // video_duration 180 give 0.25, then 25 on the donut. A zero duration
                        // never reaches the division, and a null product falls back to 0.
                        val share = BigDecimalUtils().div("${item?.rate?.long_node}", "${item?.rate?.video_duration}", 2)
                        val mul = BigDecimalUtils().mul("${share}", "100")
                        dount.progress = mul?.toFloat() ?: 0.0f
                    }
                } else {
                    holder.getView<DonutProgress>(R.id.dount).progress = 0.0f
                }

            }
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun convert(holder: BaseViewHolder, item: SectionBean?) {
        val rv = holder.getView<RecyclerView>(R.id.rv)
        var updown = holder.getView<ImageView>(R.id.updown)
        holder.setText(R.id.title_top, item?.title)
        if (item?.isOpen == true) {
            rv.visibility = View.VISIBLE
            updown.setImageResource(R.drawable.updown)
        } else {
            rv.visibility = View.GONE
            updown.setImageResource(R.drawable.downup)
        }
        // The first row hides its upper connector and the last row hides its lower one, so a list
        // with a single section hides both.
        if (holder.layoutPosition == 0) {
            holder.getView<View>(R.id.up).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.up).visibility = View.VISIBLE
        }
        if (holder.layoutPosition == data.size - 1) {
            holder.getView<View>(R.id.down).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.down).visibility = View.VISIBLE
        }
        // A new layout manager and child adapter are set on each bind because the nested list view
        // is recycled across sections.
        rv.layoutManager = LinearLayoutManager(context)
        adapter = CatalogueChildAdapter()
        // A null node list throws here. An empty list takes the previous section's adapter off
        // the nested list.
        if (!item?.node!!.isEmpty()) {
            adapter.setList(item?.node)
            rv.adapter = adapter
        } else {
            rv.adapter = null
        }
        // The lambda's adapter parameter is the tapped child adapter and shadows the field. The
        // response body is not read; only success matters.
        adapter.setOnItemClickListener { adapter, view, position ->
            apiService().getSectionDetails((adapter as CatalogueChildAdapter).data[position]?.course_id.toString(), adapter.data[position]?.id.toString()).onCallback(context, success = {
                data.forEach { it?.node!!.forEach { if (it?.is_select == true) it.is_select = false } }
                adapter.data[position]?.is_select = true
                notifyDataSetChanged()
                adapter.notifyDataSetChanged()
                LiveEventBus.get<Any>("section_change").post(adapter.data[position]?.id)
                LiveEventBus.get<Any>("have_work").post(adapter.data[position]?.course_type != 3 && adapter.data[position]?.task_num!! > 0)
            })
        }
        // Flipping isOpen and refreshing the whole list rebinds this row with its nested list
        // shown or hidden.
        holder.getView<View>(R.id.title_top).setOnSingleClickListener {
            item!!.isOpen = !item.isOpen
            notifyDataSetChanged()

        }
    }
}
