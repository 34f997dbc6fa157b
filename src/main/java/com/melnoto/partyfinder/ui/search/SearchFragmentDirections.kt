/*
 * Builds NavDirections for the search screen's actions. Each private data class pairs an action id
 * with a Bundle of its arguments, and the companion's factories are the only way to create them.
 * toEvent forwards to the graph-wide action.
 */
package com.melnoto.partyfinder.ui.search

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.melnoto.partyfinder.NavGraphDirections
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.pojos.Category
import com.melnoto.partyfinder.pojos.Event

import java.io.Serializable

class SearchFragmentDirections private constructor() {
  private data class ToCategory(
    val category: Category
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toCategory

    override fun getArguments(): Bundle {
        val result = Bundle()
        // How the argument is stored depends on which interface Category implements. Parcelable is
        // checked first, so a type that implements both is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Category::class.java)) {
          result.putParcelable("category", this.category as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Category::class.java)) {
          result.putSerializable("category", this.category as Serializable)
        } else {
          // A Category with neither interface fails when getArguments is called, not when
          // toCategory creates the directions.
          throw UnsupportedOperationException(Category::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      return result
    }
  }

  private data class ToSearchResults(
    val query: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toSearchResults

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("query", this.query)
      return result
    }
  }

  companion object {
    fun toCategory(category: Category): NavDirections = ToCategory(category)

    fun toSearchResults(query: String): NavDirections = ToSearchResults(query)

    fun toEvent(eventUrl: String, event: Event? = null): NavDirections =
        NavGraphDirections.toEvent(eventUrl, event)
  }
}
