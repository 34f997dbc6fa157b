/*
 * Shows a CalendarView in a bottom sheet and reports each picked day to a CalendarListener as
 * epoch milliseconds at local midnight. The listener comes from newInstance or, on attach, from a
 * host context that implements the interface, and it is cleared on detach.
 */
package com.melnoto.partyfinder.ui.calendar

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.CalendarView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.interfaces.CalendarListener
import java.util.Calendar
import java.util.GregorianCalendar

class CalendarFragment : BottomSheetDialogFragment() {

    private var listener: CalendarListener? = null

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)


        val view = View.inflate(context, R.layout.fragment_calendar, null)
        view.findViewById<CalendarView>(R.id.calendar)?.setOnDateChangeListener { _, year, month, day ->
            val cal = GregorianCalendar()
            // CalendarView reports a zero-based month, which matches what Calendar.set expects.
            cal.set(year, month, day, 0, 0, 0)
            // GregorianCalendar starts at the current instant, so the milliseconds must be cleared
            // as well. Otherwise two picks of the same day could give different values.
            cal.set(Calendar.MILLISECOND, 0)
            // With no listener attached, for example after onDetach, the picked date is silently
            // dropped.
            listener?.onDateChanged(cal.timeInMillis)
        }

        dialog.setContentView(view)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host implementing the interface replaces any listener passed to newInstance; otherwise
        // that listener is kept.
        if (context is CalendarListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {

        fun newInstance(listener: CalendarListener): CalendarFragment {
            return CalendarFragment().apply {
                arguments = bundleOf()
                this.listener = listener
            }
        }
    }
}
