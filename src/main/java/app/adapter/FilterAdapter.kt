/*
 * Backs a RecyclerView list of filter rows, each showing a FilterModel title and wired to a
 * FilterClickListener that gets the adapter, the row's model and its holder. The list is replaced
 * as a whole: clear and updateList swap it out and redraw every row, and filter reloads the
 * filters of one type from the database, keeps those whose lowercased title contains the search
 * text, and hands the result to updateList.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soltalia.wallpaper.App
import com.soltalia.wallpaper.R
import com.soltalia.wallpaper.model.FilterModel

class FilterAdapter(private val layoutResId: Int, context: Context, private var models: List<FilterModel> = mutableListOf())
    : RecyclerView.Adapter<FilterAdapter.FilterHolder>() {

    class FilterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<TextView>(R.id.filter_title)
    }

    @JvmField
    var listener: FilterListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterHolder {
        return FilterHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))
    }

    override fun onBindViewHolder(holder: FilterHolder, position: Int) {
        val model = models[position]

        holder.title.text = model.title

        holder.itemView.setOnClickListener(FilterClickListener(this, model, holder))
    }

    override fun getItemCount() = models.size

    fun clear() {
        models = mutableListOf()
        notifyDataSetChanged()
    }

    fun updateList(newList: List<FilterModel>) {
        // Copies the incoming list, so later changes to the caller's list do not reach the adapter
        // without a redraw.
        models = newList.toList()
        notifyDataSetChanged()
    }

    interface FilterListener {
        fun onItemClick(model: FilterModel, position: Int)
    }

    suspend fun filter(search: String, filterType: Int) {
        val list = App.getAppDatabase().filterDao().getFiltersByType(filterType)

        val filtered = list.filter {
            it.title!!.toLowerCase().contains(search)
        }

        updateList(filtered)
    }

}
