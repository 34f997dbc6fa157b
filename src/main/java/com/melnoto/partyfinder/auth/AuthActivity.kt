/*
 * Hosts the authentication screens and watches the activity-scoped AuthViewModel. When the view
 * model publishes a provider user that needs a merge or a confirmation, the activity navigates to
 * the matching screen through a global action. It also forwards activity results to the view
 * model's callbackManager.
 */
package com.melnoto.partyfinder.auth

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation

import com.melnoto.partyfinder.auth.viewmodels.AuthViewModel

class AuthActivity : AppCompatActivity() {

    private lateinit var viewModel: AuthViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)

        // The view model is scoped to the activity, so the instance survives configuration changes
        // and is the one both observers and onActivityResult use.
        viewModel = ViewModelProvider(this).get(AuthViewModel::class.java)

        viewModel.mergeRequired.observe(this) { providerUser ->
            if(providerUser != null) {
                val action = AuthNavGraphDirections.globalToMerge(
                    providerUser.user,
                    providerUser.provider
                )
                Navigation.findNavController(this, R.id.nav_host_fragment).navigate(action)
            }
        }

        viewModel.confirmationRequired.observe(this) { providerUser ->
            if(providerUser != null) {
                val action = AuthNavGraphDirections.globalToConfirm(
                    providerUser.user,
                    providerUser.provider
                )
                Navigation.findNavController(this, R.id.nav_host_fragment).navigate(action)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        viewModel.callbackManager.onActivityResult(requestCode, resultCode, data)
    }

}
