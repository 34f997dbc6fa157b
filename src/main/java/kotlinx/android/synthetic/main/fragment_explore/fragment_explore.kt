/*
 * Typed lookups of fragment_explore's views from the app's R, each doing a fresh findViewById on
 * requireView. An id absent from the fragment's view gives null, which fails against the non-null
 * property type.
 */
package kotlinx.android.synthetic.main.fragment_explore

import androidx.fragment.app.Fragment
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melnoto.partyfinder.R

/**
 * The views of fragment_explore that its fragment reads by id.
 */
val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.refreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)
val Fragment.exploreRecycler: RecyclerView get() = requireView().findViewById(R.id.exploreRecycler)
