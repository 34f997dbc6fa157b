/*
 * Drives the login activity through each way in: email login, password reset, sign-up and its
 * field checks, Facebook and Apple sign-in, and the merge and confirm screens that a provider
 * account can lead to. Each test starts logged out through start and reads the shown fragment
 * through screen. It acts through small helpers that look ids up only in the current screen's
 * view. Answers arrive later, so the tests wait with waitUntil for a toast, a screen or a started
 * activity. opensMain is the shared check for success.
 */
package com.melnoto.partyfinder.auth

import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.FacebookCallback
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginResult
import com.google.android.material.textfield.TextInputLayout
import com.melnoto.partyfinder.AppRule
import com.melnoto.partyfinder.MainActivity
import com.melnoto.partyfinder.leaveScreenNow
import com.melnoto.partyfinder.auth.ui.confirm.ConfirmFragment
import com.melnoto.partyfinder.auth.ui.intro.IntroFragment
import com.melnoto.partyfinder.auth.ui.login.LoginFragment
import com.melnoto.partyfinder.auth.ui.merge.MergeFragment
import com.melnoto.partyfinder.auth.viewmodels.AuthViewModel
import com.melnoto.partyfinder.models.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The auth jobs from a logged-out start against the stand-in backend. The sign-in services are
 * not reached: a test plays their part by answering through the SDK callback the app registered.
 */
@RunWith(RobolectricTestRunner::class)
class AuthTest {
    @get:Rule
    val rule = AppRule()

    /** The logged-out start: MainActivity hands over to AuthActivity, which opens on Intro. */
    private fun start(): AuthActivity {
        // MainActivity is only set up and never kept; what matters is the start request it queues,
        // which nextStarted then picks up.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The rule turns the queued intent into a running AuthActivity.
        val auth = rule.start<AuthActivity>(rule.nextStarted()!!)
        assertTrue(auth.screen() is IntroFragment)
        return auth
    }

    private fun AuthActivity.screen(): Fragment {
        // Passes an already true predicate to the rule's wait before each read, so pending work
        // gets its turn before the nav host is asked for its screen.
        rule.waitUntil { true }
        // The nav host's primary navigation fragment is the screen shown; the !! fail the test if
        // the host or the screen is missing.
        return supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!
    }

    /**
     * Ids are looked up only in the current screen's view, so a view of a screen already left is
     * never found.
     */
    private fun <T : View> AuthActivity.view(id: Int): T = screen().requireView().findViewById(id)
    private fun AuthActivity.click(id: Int) = view<View>(id).performClick()
    /**
     * Text goes into the inner EditText, because the TextInputLayout itself holds no text.
     */
    private fun AuthActivity.type(id: Int, text: String) = view<TextInputLayout>(id).editText!!.setText(text)
    /**
     * Returns null when the field shows no error, which the tests check with assertNull.
     */
    private fun AuthActivity.error(id: Int) = view<TextInputLayout>(id).error?.toString()
    private fun waitForToast(text: String) = rule.waitUntil { ShadowToast.getTextOfLatestToast() == text }

    /** The session listener opens MainActivity once the server's answer gives a session. */
    private fun opensMain() {
        var asked: String? = null
        // Each turn reads one started intent and the loop stops at the first one, so any later
        // start is left for the caller.
        rule.waitUntil { asked = rule.nextStarted()?.component?.className; asked != null }
        assertEquals(MainActivity::class.java.name, asked)
        // The session is checked after the start, since the listener opens Main only once a
        // session is given.
        assertTrue(SessionManager.isUserLoggedIn)
    }

    /** Plays Facebook's part: its sign-in ends in the callback that the app registered. */
    @Suppress("UNCHECKED_CAST")
    private fun AuthActivity.facebookSignsIn(token: String) {
        click(R.id.facebookBtn)
        // The button must first send the user to the SDK's FacebookActivity; that start is
        // consumed here and never run.
        assertEquals(FacebookActivity::class.java.name, rule.nextStarted()!!.component!!.className)
        // The callback manager is held by the activity's AuthViewModel, the one the Facebook
        // button registered with.
        val manager = ViewModelProvider(this).get(AuthViewModel::class.java).callbackManager
        // The SDK keeps its registered callbacks in a private map keyed by request code, which is
        // read here through reflection.
        val callbacks = CallbackManagerImpl::class.java.getDeclaredField("callbacks")
            .apply { isAccessible = true }.get(manager) as Map<Int, Any>
        // The entry under the login request code wraps the app's callback; getValue fails the test
        // if none was registered.
        val login = callbacks.getValue(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode())
        // The wrapper's field is found by its type, not its name: the first field that can hold a
        // FacebookCallback.
        val callback = login.javaClass.declaredFields.first { FacebookCallback::class.java.isAssignableFrom(it.type) }
            .apply { isAccessible = true }.get(login) as FacebookCallback<LoginResult>
        val permissions = setOf("public_profile", "email")
        // The token carries the app's own Facebook app id from its resources. The token string
        // alone decides the outcome the tests expect: one ending in linked opens Main, and one
        // ending in merge leads to the merge screen.
        val accessToken = AccessToken(token, getString(com.melnoto.partyfinder.R.string.facebook_app_id), "fb-user",
            permissions, null, null, null, null, null, null)
        // Reports success with the same permissions granted and none declined.
        callback.onSuccess(LoginResult(accessToken, null, permissions, emptySet()))
    }

    /** Plays Apple's part: its page sends the web view to the redirect URI with a code and the state. */
    private fun AuthActivity.appleSignsIn(code: String) {
        click(R.id.appleBtn)
        // The Apple button opens a dialog fragment whose view is a web view; this wait lets the
        // dialog appear before it is looked up.
        rule.waitUntil { true }
        // single fails if the screen holds any child fragment besides that dialog.
        val web = (screen().childFragmentManager.fragments.single() as DialogFragment).requireView() as WebView
        // The URL the web view was asked to load carries the redirect URI and the state that the
        // app expects back.
        val asked = Uri.parse(shadowOf(web).lastLoadedUrl)
        // The answer reuses the app's own redirect URI and echoes its state unchanged, adding only
        // the test's code.
        val redirect = "${asked.getQueryParameter("redirect_uri")}?code=$code&state=${asked.getQueryParameter("state")}"
        // Calling the client directly stands for the web view following that redirect, which the
        // app's client then handles.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, redirect)
    }

    @Test
    fun emailLogin() {
        val auth = start()
        // From Intro, the login button opens the login screen; the second click of the same id
        // hits that screen's own button.
        auth.click(R.id.loginBtn)
        assertTrue(auth.screen() is LoginFragment)
        // With both fields empty, both errors are expected at once.
        auth.click(R.id.loginBtn)
        assertEquals(auth.getString(R.string.valid_email), auth.error(R.id.emailField))
        assertEquals(auth.getString(R.string.invalid_password), auth.error(R.id.passwordField))
        auth.type(R.id.emailField, "user@example.com")
        auth.type(R.id.passwordField, "wrong-password")
        auth.click(R.id.loginBtn)
        waitForToast(auth.getString(R.string.login_failed))
        // Once the fields are filled the error is cleared, and the wrong password is refused only
        // by the server, through a toast.
        assertNull(auth.error(R.id.emailField))
        // the failure is not shown again by the next screens
        val toasts = ShadowToast.shownToastCount()
        auth.click(R.id.signupBtn)
        auth.click(R.id.closeBtn)
        assertTrue(auth.screen() is LoginFragment)
        assertEquals(toasts, ShadowToast.shownToastCount())
        auth.type(R.id.emailField, "user@example.com")
        auth.type(R.id.passwordField, "secret123")
        auth.click(R.id.loginBtn)
        opensMain()
        assertEquals("María", SessionManager.currentUser!!.name)
    }

    @Test
    fun forgottenPasswordSendsTheReset() {
        val auth = start()
        auth.click(R.id.loginBtn)
        auth.click(R.id.forgottenPassBtn)
        // The reset form is a dialog, not a screen, so its views are found through the latest
        // dialog.
        val dialog = ShadowDialog.getLatestDialog()
        val email = dialog.findViewById<TextInputLayout>(R.id.emailField)
        email.editText!!.setText("nobody@example.com")
        dialog.findViewById<View>(R.id.sendBtn).performClick()
        // An unknown email is refused, and the dialog stays open for another try.
        waitForToast(auth.getString(R.string.reset_password_failed))
        assertTrue(dialog.isShowing)
        email.editText!!.setText("user@example.com")
        dialog.findViewById<View>(R.id.sendBtn).performClick()
        // the user leaves the login screen before the answer arrives
        auth.leaveScreenNow(R.id.nav_host_fragment)
        waitForToast(auth.getString(R.string.reset_password_success))
        assertFalse(dialog.isShowing)
    }

    private fun AuthActivity.fillSignup(name: String, lastName: String, id: String, email: String, password: String) {
        type(R.id.nameField, name)
        type(R.id.lastNameField, lastName)
        type(R.id.idNumberField, id)
        type(R.id.emailField, email)
        type(R.id.passwordField, password)
    }

    @Test
    fun signup() {
        val auth = start()
        auth.click(R.id.signupBtn)
        auth.fillSignup("Ana", "Torres", "1712345678", "ana@example.com", "clave123")
        // The same id names both the Intro button and the submit button of the sign-up form.
        auth.click(R.id.signupBtn)
        opensMain()
        assertEquals("ana@example.com", SessionManager.currentUser!!.email)
    }

    @Test
    fun signupChecksItsFields() {
        val auth = start()
        auth.click(R.id.signupBtn)
        // Each value breaks one rule: two-letter names, a letter inside the id number, an email
        // with no domain and a short password.
        auth.fillSignup("An", "To", "17123456a8", "ana@", "clave")
        auth.click(R.id.signupBtn)
        // min_characters lives in the app module's R rather than auth's, so it is named in full.
        val minimum = auth.getString(com.melnoto.partyfinder.R.string.min_characters)
        assertEquals(
            listOf(minimum, minimum, auth.getString(R.string.valid_id_number), auth.getString(R.string.valid_email), auth.getString(R.string.invalid_password)),
            listOf(R.id.nameField, R.id.lastNameField, R.id.idNumberField, R.id.emailField, R.id.passwordField).map { auth.error(it) }
        )
        // Ecuadorian id numbers have ten digits; the "no ID" box skips the check
        auth.fillSignup("Ana", "Torres", "171234567", "user@example.com", "clave123")
        auth.click(R.id.signupBtn)
        // A nine-digit id fails the same check as one with a letter.
        assertEquals(auth.getString(R.string.valid_id_number), auth.error(R.id.idNumberField))
        // Ticking the box disables the id field, so the next submit reaches the server even though
        // the id is still bad.
        auth.view<CheckBox>(R.id.noIdCheckBox).isChecked = true
        assertFalse(auth.view<TextInputLayout>(R.id.idNumberField).isEnabled)
        auth.click(R.id.signupBtn)
        // the server's refusal (a taken email) shows its message
        waitForToast(auth.getString(R.string.signup_failed, "Ya existe una cuenta con el correo user@example.com."))
        assertFalse(SessionManager.isUserLoggedIn)
    }

    @Test
    fun facebookLogin() {
        val auth = start()
        // A linked token goes straight to Main, with no merge or confirm screen between.
        auth.facebookSignsIn("fb-token-linked")
        opensMain()
    }

    @Test
    fun appleSignIn() {
        val auth = start()
        auth.appleSignsIn("apple-code-linked")
        opensMain()
    }

    @Test
    fun mergeLinksTheProviderWithThePassword() {
        val auth = start()
        auth.facebookSignsIn("fb-token-merge")
        // The merge token leads to the merge screen instead of Main.
        rule.waitUntil { auth.screen() is MergeFragment }
        assertEquals("María Andrade", auth.view<TextView>(R.id.nameTxt).text)
        // Agreeing to the merge is what shows the password layout.
        auth.click(R.id.yesBtn)
        assertEquals(View.VISIBLE, auth.view<View>(R.id.mergePassLayout).visibility)
        auth.type(R.id.passwordField, "wrong-password")
        auth.click(R.id.mergeBtn)
        // A wrong password keeps the user on this screen with a toast, and the right one then
        // completes the link.
        waitForToast(auth.getString(R.string.merge_failed))
        auth.type(R.id.passwordField, "secret123")
        auth.click(R.id.mergeBtn)
        opensMain()
    }

    @Test
    fun confirmSignsUpTheProviderAccount() {
        val auth = start()
        auth.appleSignsIn("apple-code-new")
        // The code for a new account leads to the confirm screen, with the form already filled
        // from the provider's answer.
        rule.waitUntil { auth.screen() is ConfirmFragment }
        assertEquals("Jorge", auth.view<TextInputLayout>(R.id.nameField).editText!!.text.toString())
        assertEquals("jorge.apple@example.com", auth.view<TextInputLayout>(R.id.emailField).editText!!.text.toString())
        // No id is entered, so the box must be ticked before confirming.
        auth.view<CheckBox>(R.id.noIdCheckBox).isChecked = true
        auth.click(R.id.confirmBtn)
        opensMain()
        // The last name is never typed in this test, yet it ends up on the user, so it comes from
        // the provider's answer.
        assertEquals("Salazar", SessionManager.currentUser!!.lastname)
    }

    @Test
    fun decliningTheMergeGoesOnToConfirm() {
        val auth = start()
        auth.facebookSignsIn("fb-token-merge")
        rule.waitUntil { auth.screen() is MergeFragment }
        // Declining leads to the confirm screen rather than back to Intro.
        auth.click(R.id.noBtn)
        rule.waitUntil { auth.screen() is ConfirmFragment }
        // filled from the provider's own profile, checked like the sign-up
        assertEquals("Andrade C.", auth.view<TextInputLayout>(R.id.lastNameField).editText!!.text.toString())
        auth.type(R.id.idNumberField, "123")
        // A three-digit id is refused on the form before anything is sent.
        auth.click(R.id.confirmBtn)
        assertEquals(auth.getString(R.string.valid_id_number), auth.error(R.id.idNumberField))
        // the provider's email has an account already: the server refuses the sign-up
        auth.view<CheckBox>(R.id.noIdCheckBox).isChecked = true
        auth.click(R.id.confirmBtn)
        // This refusal shows merge_failed, not signup_failed.
        waitForToast(auth.getString(R.string.merge_failed))
        assertFalse(SessionManager.isUserLoggedIn)
    }

    @Test
    fun refusedSessionComesBackToLogin() {
        rule.logIn()
        // The Main start queued by logging in is held back, to be run only after the server has
        // ended the session.
        val main = rule.nextStarted()!!
        // the session ends on the server (as if logged out elsewhere): Main's first request gets a 401
        assertEquals(204, rule.call("POST", "/users/logout"))
        // Running Main now makes its first request meet the ended session.
        rule.start<MainActivity>(main)
        var asked: String? = null
        rule.waitUntil { asked = rule.nextStarted()?.component?.className; asked != null }
        assertEquals(AuthActivity::class.java.name, asked)
        // The refusal both opens AuthActivity and clears the local session.
        assertFalse(SessionManager.isUserLoggedIn)
    }
}
