/*
 * Lists every entry of CATEGORIES as an inflated card_category row. Binding fills each card's
 * image and name from the category's resource ids and sets a click that navigates to that
 * category.
 */
package com.melnoto.partyfinder.ui.search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.utils.CATEGORIES

class SearchCategoriesAdapter(context: Context?) : RecyclerView.Adapter<CategoryViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * The count reads CATEGORIES directly, so the adapter's rows follow that list's size.
     */
    override fun getItemCount() = CATEGORIES.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = inflater.inflate(R.layout.card_category, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        CATEGORIES[position].also { category ->
            holder.categoryImg.setImageResource(category.imageRes)
            holder.nameTxt.text = holder.nameTxt.context.getText(category.nameRes)
            holder.itemView.setOnClickListener {
                // The listener is set again on each bind and replaces the one from the row's
                // previous position, so a recycled row opens its current category.
                SearchFragmentDirections.toCategory(category).let { directions -> it.findNavController().navigate(directions) }
            }
        }
    }
}
