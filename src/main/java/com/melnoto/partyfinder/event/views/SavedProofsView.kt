/*
 * Embeds a Compose screen in a classic Android view that lists saved vaccination proofs as
 * checkbox tiles under a "chosen of maximum" counter. The host keeps the maximum in Compose state
 * and passes it to SavedProofs, which observes the saved and selected lists from
 * SavedProofViewModel. Each toggle calls the view model, and tiles redraw from its updated
 * selection.
 */
package com.melnoto.partyfinder.event.views

import android.content.Context
import android.util.AttributeSet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel

import com.garberio.compose.settings.ui.SettingsCheckbox
import com.google.android.material.composethemeadapter.MdcTheme
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.pojos.SavedVaccinationProof
import com.melnoto.partyfinder.event.theme.contentPadding
import com.melnoto.partyfinder.event.utils.immunizationTypeToLabel
import com.melnoto.partyfinder.event.viewmodels.SavedProofViewModel

/**
 * Shows the user's saved proofs of vaccination to pick from, at most [setMaxQty] of them.
 */
class SavedProofsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AbstractComposeView(context, attrs, defStyle) {
    /**
     * Held in Compose state, so calling setMaxQty recomposes Content with the new limit; it stays
     * 0 until set.
     */
    private var qty by mutableStateOf(0)

    fun setMaxQty(qty: Int) {
        this.qty = qty
    }

    @Composable
    override fun Content() {
        MdcTheme {
            SavedProofs(qty)
        }
    }
}

@Composable
fun SavedProofs(maxQty: Int, proofViewModel: SavedProofViewModel = viewModel()) {
    // Both lists start empty until the LiveData emits, so the first frame shows neither counter
    // nor tiles.
    val proofs by proofViewModel.savedProofs.observeAsState(emptyList())
    val selectedProofs by proofViewModel.selectedProofs.observeAsState(arrayListOf())

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The counter shows only when at least one proof is saved, e.g. selectedProofs.size 1 and
        // maxQty 3 fill the string's two arguments.
        if (proofs.isNotEmpty())
            Text(
                text = stringResource(
                    R.string.saved_proofs_counter,
                    selectedProofs.size,
                    maxQty
                ), style = MaterialTheme.typography.body1
            )


        Spacer(modifier = Modifier.height(contentPadding))

        proofs.forEach { proof ->
            val selected = selectedProofs.find { it.id == proof.id } != null

            // Only selection passes maxQty to the view model; deselecting takes no limit.
            ProofTile(savedProof = proof, selected = selected, onCheckedChange = {
                if (it)
                    proofViewModel.selectProof(proof, maxQty)
                else proofViewModel.deselectProof(proof)
            })
        }
    }
}

@Preview
@Composable
fun SavedProofsViewPreview() {
    MdcTheme {

    }
}

@Composable
fun ProofTile(
    savedProof: SavedVaccinationProof,
    selected: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // The checkbox shows the passed flag, so it changes only after the view model's selected list
    // updates.
    SettingsCheckbox(
        state = RegularSettingValue(selected),
        icon = {},
        title = { Text(savedProof.name) },
        subtitle = { Text(immunizationTypeToLabel(savedProof.immunizationType)) },
        onCheckedChange = onCheckedChange,
    )
}
