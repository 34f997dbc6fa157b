/*
 * Runs the auth intro screen: a delayed logo fade-in, buttons that navigate to login or signup, a
 * Facebook button that hands off to AuthViewModel, and an Apple sign-in button whose authorization
 * code goes to the same view model. The view model is taken from the activity, so fragments of
 * that activity share one instance. Its loading LiveData hides the Facebook button and shows a
 * progress bar while loading is true. onActivityCreated assigns viewModel, and the click listeners
 * set up in onViewCreated read it only when tapped.
 */
package com.melnoto.partyfinder.auth.ui.intro

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.melnoto.partyfinder.auth.R
import com.melnoto.partyfinder.auth.viewmodels.AuthViewModel
import com.willowtreeapps.signinwithapplebutton.SignInWithAppleConfiguration
import com.willowtreeapps.signinwithapplebutton.SignInWithAppleResult
import com.willowtreeapps.signinwithapplebutton.view.SignInWithAppleButton

/**
 * Settings handed to the Apple button: a service id, a redirect URL and the requested scopes, name
 * and email.
 */
internal val APPLE_CONFIGURATION = SignInWithAppleConfiguration(
  "YOUR_APPLE_SERVICE_ID",
  "https://www.host.example/apps/apple/login",
  "name email"
)

class IntroFragment : Fragment(R.layout.fragment_intro) {

  private lateinit var viewModel: AuthViewModel

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    viewModel = ViewModelProvider(requireActivity()).get(AuthViewModel::class.java)
    // The observer is tied to viewLifecycleOwner, so updates arrive only while the view exists,
    // which the view!! calls rely on.
    viewModel.loading.observe(viewLifecycleOwner, Observer { loading ->
      if (loading) {
        view!!.findViewById<MaterialButton>(R.id.facebookBtn).visibility = View.GONE
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
      } else {
        view!!.findViewById<MaterialButton>(R.id.facebookBtn).visibility = View.VISIBLE
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
      }
    })
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val fadeIn = AnimationUtils.loadAnimation(context, com.melnoto.partyfinder.R.anim.anim_fade_in)

    view.findViewById<ImageView>(R.id.bpLogoImg).postDelayed({
      this@IntroFragment.view?.findViewById<ImageView>(R.id.bpLogoImg)?.visibility = View.VISIBLE
      this@IntroFragment.view?.findViewById<ImageView>(R.id.bpLogoImg)?.startAnimation(fadeIn)
    }, 500)

    view.findViewById<Button>(R.id.loginBtn).setOnClickListener {
      findNavController().navigate(IntroFragmentDirections.toLogin())
    }

    view.findViewById<Button>(R.id.signupBtn).setOnClickListener {
      findNavController().navigate(IntroFragmentDirections.toSignup())
    }

    view.findViewById<MaterialButton>(R.id.facebookBtn).setOnClickListener {
      viewModel.handleFacebookLogin(requireActivity())
    }

    view.findViewById<SignInWithAppleButton>(R.id.appleBtn)
      .setUpSignInWithAppleOnClick(
        childFragmentManager,
        APPLE_CONFIGURATION
      ) { result ->
      when (result) {
        is SignInWithAppleResult.Success -> {
          viewModel.appleLogin(result.authorizationCode)
        }
        is SignInWithAppleResult.Failure -> {
          // Failure only shows a short toast, and a cancelled sign-in changes nothing on screen.
          Toast.makeText(activity, "Ocurrió un error al iniciar sesión.", Toast.LENGTH_SHORT).show()
        }
        is SignInWithAppleResult.Cancel -> {
          // Nothing to do when the sign-in is cancelled
        }
      }
    }
  }
}
