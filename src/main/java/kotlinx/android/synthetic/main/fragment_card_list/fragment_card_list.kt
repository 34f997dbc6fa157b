package kotlinx.android.synthetic.main.fragment_card_list

import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.event.R

/**
 * The views of fragment_card_list that its fragment reads by id.
 */
val Fragment.buyBtn: Button get() = requireView().findViewById(R.id.buyBtn)
val Fragment.cardRecycler: RecyclerView get() = requireView().findViewById(R.id.cardRecycler)
