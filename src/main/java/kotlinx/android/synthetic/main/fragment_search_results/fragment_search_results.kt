/*
 * Typed lookups for fragment_search_results. toolbar and progressBar share their names with
 * properties in other synthetic packages, so the fragment's imports decide which declaration a
 * call uses.
 */
package kotlinx.android.synthetic.main.fragment_search_results

import androidx.fragment.app.Fragment
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.R

/**
 * The views of fragment_search_results that its fragment reads by id.
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.resultsRecycler: RecyclerView get() = requireView().findViewById(R.id.resultsRecycler)
val Fragment.searchingTxt: TextView get() = requireView().findViewById(R.id.searchingTxt)
val Fragment.progressBar: ProgressBar get() = requireView().findViewById(R.id.progressBar)
