/*
 * Extension properties give any Fragment typed access to the fragment_confirm views, with ids from
 * the auth module's R. Each read calls requireView and findViewById again, so nothing is cached. A
 * read before the fragment has a view, or after it is destroyed, throws IllegalStateException.
 */
package kotlinx.android.synthetic.main.fragment_confirm

import androidx.fragment.app.Fragment
import android.widget.CheckBox
import android.widget.ProgressBar
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.melnoto.partyfinder.auth.R

/**
 * The views of fragment_confirm (auth split) that its fragment reads by id.
 */
val Fragment.confirmBtn: MaterialButton get() = requireView().findViewById(R.id.confirmBtn)
/**
 * progressBar is also declared for fragment_search_results; the import a fragment uses decides
 * which one it reads.
 */
val Fragment.progressBar: ProgressBar get() = requireView().findViewById(R.id.progressBar)
val Fragment.profileImg: SimpleDraweeView get() = requireView().findViewById(R.id.profileImg)
val Fragment.nameField: TextInputLayout get() = requireView().findViewById(R.id.nameField)
val Fragment.lastNameField: TextInputLayout get() = requireView().findViewById(R.id.lastNameField)
val Fragment.emailField: TextInputLayout get() = requireView().findViewById(R.id.emailField)
val Fragment.idNumberField: TextInputLayout get() = requireView().findViewById(R.id.idNumberField)
val Fragment.noIdCheckBox: CheckBox get() = requireView().findViewById(R.id.noIdCheckBox)
