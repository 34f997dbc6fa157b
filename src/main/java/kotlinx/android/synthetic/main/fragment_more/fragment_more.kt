package kotlinx.android.synthetic.main.fragment_more

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.R

/**
 * The views of fragment_more that its fragment reads by id.
 */
val Fragment.moreRecycler: RecyclerView get() = requireView().findViewById(R.id.moreRecycler)
