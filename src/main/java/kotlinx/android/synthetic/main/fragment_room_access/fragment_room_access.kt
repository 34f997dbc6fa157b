/*
 * Each property finds its view again on every read. Holding a result across a view's recreation
 * therefore keeps a stale view, and reading one while the fragment has no view throws.
 */
package kotlinx.android.synthetic.main.fragment_room_access

import androidx.fragment.app.Fragment
import android.widget.Button
import android.widget.TextView
import com.melnoto.partyfinder.R

/**
 * The views of fragment_room_access that its fragment reads by id.
 */
val Fragment.roomAccessBtn: Button get() = requireView().findViewById(R.id.roomAccessBtn)
val Fragment.eventTitleTxt: TextView get() = requireView().findViewById(R.id.eventTitleTxt)
val Fragment.ticketNameTxt: TextView get() = requireView().findViewById(R.id.ticketNameTxt)
val Fragment.ticketCountTxt: TextView get() = requireView().findViewById(R.id.ticketCountTxt)
