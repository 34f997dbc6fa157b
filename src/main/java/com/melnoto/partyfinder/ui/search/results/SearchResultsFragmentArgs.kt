/*
 * Carries the search query to and from a Bundle under the "query" key. fromBundle rejects a
 * missing key and a null value with an IllegalArgumentException rather than yielding an empty
 * query.
 */
package com.melnoto.partyfinder.ui.search.results

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Typed arguments for SearchResultsFragment. The single required argument is stored under the key
 * "query".
 */
public data class SearchResultsFragmentArgs(
  public val query: String
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("query", this.query)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SearchResultsFragmentArgs {
      bundle.setClassLoader(SearchResultsFragmentArgs::class.java.classLoader)
      if (!bundle.containsKey("query")) {
        throw IllegalArgumentException("Required argument \"query\" is missing and does not have an android:defaultValue")
      }
      // getString answers null both for a stored null and for a value of another type, so either
      // case reaches this second exception.
      val __query = bundle.getString("query")
        ?: throw IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.")
      return SearchResultsFragmentArgs(__query)
    }
  }
}
