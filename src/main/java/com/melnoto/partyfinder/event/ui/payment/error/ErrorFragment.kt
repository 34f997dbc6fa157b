/*
 * Shows one error message: newInstance stores the message in the arguments bundle, onCreate reads
 * it back into a field, and onViewCreated puts it into the errorTxt text view.
 */
package com.melnoto.partyfinder.event.ui.payment.error

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melnoto.partyfinder.event.R

private const val ARG_MESSAGE = "ARG_MESSAGE"

class ErrorFragment : Fragment(R.layout.fragment_error) {

    companion object {
        @JvmStatic
        fun newInstance(message: String?): ErrorFragment {
            val fragment = ErrorFragment()

            val args = Bundle()
            args.putString(ARG_MESSAGE, message)
            fragment.arguments = args

            return fragment
        }
    }

    private var message: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If there are no arguments, message stays null and the text view shows no text.
        arguments?.let {
            message = it.getString(ARG_MESSAGE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.errorTxt).text = message
    }

}
