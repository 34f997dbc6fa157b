package kotlinx.android.synthetic.main.fragment_home

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.R

/**
 * The views of fragment_home that its fragment reads by id.
 */
val Fragment.homeRecycler: RecyclerView get() = requireView().findViewById(R.id.homeRecycler)
