package com.melnoto.partyfinder.auth.viewmodels

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.melnoto.partyfinder.auth.interfaces.ProviderRegisterCallback
import com.melnoto.partyfinder.auth.networking.appleLogin
import com.melnoto.partyfinder.auth.networking.fbLogin
import com.melnoto.partyfinder.auth.networking.login
import com.melnoto.partyfinder.auth.networking.providerMerge
import com.melnoto.partyfinder.auth.networking.providerSignup
import com.melnoto.partyfinder.auth.networking.signup
import com.melnoto.partyfinder.auth.pojos.MergeCredentials
import com.melnoto.partyfinder.auth.pojos.ProviderUser
import com.melnoto.partyfinder.auth.pojos.SignUpCredentials
import com.melnoto.partyfinder.auth.pojos.SignUpParameters
import com.melnoto.partyfinder.models.RequestViewModel
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.User

/**
 * Read permissions requested by handleFacebookLogin when it starts the Facebook login flow.
 */
internal val PERMISSIONS = listOf("public_profile", "email")

/**
 * Manages API Requests and [LiveData] objects related to the authentication of users within
 * the app.
 */
class AuthViewModel : RequestViewModel<User>(), ProviderRegisterCallback {

  /**
   * Backing fields are written with postValue, so updates may come from background threads and
   * reach observers later, on the main thread.
   */
  private val _user = MutableLiveData<User>()
  private val _mergeRequired = MutableLiveData<UserWithProvider>()
  private val _confirmationRequired = MutableLiveData<UserWithProvider>()

  /**
   * Created on first access. This same instance must receive Facebook's activity results for the
   * callback registered in handleFacebookLogin to fire.
   */
  val callbackManager by lazy { CallbackManager.Factory.create() }

  /**
   * Observable [LiveData] object emitting the [User] object produced from a successful
   * login or sign up request.
   */
  val user: LiveData<User>
    get() = _user

  /**
   * Observable [LiveData] object emitting the [UserWithProvider] wrapper for a [ProviderUser] object
   * when the user already exists and the merge endpoint must be called.
   */
  val mergeRequired: LiveData<UserWithProvider>
    get() = _mergeRequired

  /**
   * Observable [LiveData] object emitting the [UserWithProvider] wrapper for a [ProviderUser]
   * object when the sign up endpoint for the auth provider is required.
   */
  val confirmationRequired: LiveData<UserWithProvider>
    get() = _confirmationRequired

  /**
   * Triggers a Login request using the [email] and [password] provided.
   *
   * @param email User's email
   * @param password User's password
   *
   */
  fun login(email: String, password: String) {
    beginRequest()
    BPApi.users.login(email, password, this)
  }

  /**
   * Triggers a request to create a new user using the [SignUpParameters] object provided.
   *
   * @param values [SignUpParameters] wrapper with the sign up values.
   *
   */
  fun signup(values: SignUpParameters) {
    beginRequest()
    BPApi.users.signup(values, this)
  }

  /**
   * Triggers a login request using the given [accessToken] from Facebook's SDK.
   */
  fun fbLogin(accessToken: String) {
    beginRequest()
    BPApi.users.fbLogin(accessToken, this)
  }

  /**
   * Triggers a login request using the given [authorizationCode] from Apple's SDK.
   */
  fun appleLogin(authorizationCode: String) {
    beginRequest()
    BPApi.users.appleLogin(authorizationCode, this)
  }

  /**
   * Triggers a request to compound authentication and signup for a user the first time they
   * log in with Facebook or Apple. Both cases require the [SignUpCredentials] wrapper to be
   * provided.
   *
   */
  fun providerSignup(credentials: SignUpCredentials) {
    beginRequest()
    BPApi.users.providerSignup(credentials, this)
  }

  /**
   * Triggers a request to associate an existing account registered with the user's email
   * and merge it with an account linked to the user's Facebook or Apple account.
   */
  fun providerMerge(userId: String, credentials: MergeCredentials) {
    beginRequest()
    BPApi.users.providerMerge(userId, credentials, this)
  }

  /**
   * Clears both provider prompts before every request so observers don't act again on a prompt
   * left over from an earlier attempt.
   */
  override fun beginRequest() {
    super.beginRequest()
    _mergeRequired.postValue(null)
    _confirmationRequired.postValue(null)
  }

  /**
   * Registers the [LoginManager] instance with the [callbackManager] to handle Facebook's SDK
   * callback events.
   *
   * @param activity Parent [Activity] from which the LoginManager will be triggered
   */
  fun handleFacebookLogin(activity: Activity) {
    // The callback is registered before logInWithReadPermissions starts the flow so the result has
    // a handler. The toasts are shown on the activity passed here.
    LoginManager.getInstance().apply {
      registerCallback(
        callbackManager,
        object : FacebookCallback<LoginResult> {
          override fun onSuccess(loginResult: LoginResult) {
            // A successful Facebook token goes on to the backend fbLogin request, which reports
            // back through this view model's callbacks.
            fbLogin(loginResult.accessToken.token)
          }

          override fun onCancel() {
            Toast.makeText(activity, "Cancelado", Toast.LENGTH_LONG).show()
          }

          override fun onError(exception: FacebookException) {
            Toast.makeText(activity, exception.message, Toast.LENGTH_LONG).show()
          }
        }
      )
      logInWithReadPermissions(activity, PERMISSIONS)
    }
  }

  /**
   * Routes login success through onSuccessfulRequest so it ends up in user like every other
   * request.
   */
  override fun onSuccessfulLogin(user: User) {
    onSuccessfulRequest(user)
  }

  override fun onMergeRequired(partialUser: ProviderUser, provider: String) {
    // After this only mergeRequired holds a value; confirmationRequired is cleared so the two
    // prompts never both show.
    _mergeRequired.postValue(UserWithProvider(partialUser, provider))
    _confirmationRequired.postValue(null)

    reset()
  }

  override fun onConfirmationRequired(partialUser: ProviderUser, provider: String) {
    // Mirror of onMergeRequired: sign up is needed, so any pending merge prompt is cleared.
    _confirmationRequired.postValue(UserWithProvider(partialUser, provider))
    _mergeRequired.postValue(null)

    reset()
  }

  override fun onSuccessfulRequest(response: User) {
    super.onSuccessfulRequest(response)
    _user.postValue(response)
  }
}
