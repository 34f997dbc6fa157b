/*
 * Hosts the event screen: it inflates the event layout and gets an EventViewModel built from the
 * URL and optional event passed in as navigation arguments.
 */
package com.melnoto.partyfinder.event

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navArgs
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.viewmodels.EventViewModel
import com.melnoto.partyfinder.event.viewmodels.factory.EventViewModelFactory

class EventActivity : AppCompatActivity() {

  private lateinit var viewModel: EventViewModel
  private val args: EventActivityArgs by navArgs()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_event)

    // With the activity as owner, ViewModelProvider reuses an existing EventViewModel across
    // configuration changes, so the factory only runs when none exists yet.
    viewModel = ViewModelProvider(
      this,
      EventViewModelFactory(args.eventUrl, args.event)
    ).get(EventViewModel::class.java)
  }
}
