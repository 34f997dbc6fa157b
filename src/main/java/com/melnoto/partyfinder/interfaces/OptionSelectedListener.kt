/*
 * A listener notified with the MoreOption the user picked.
 */
package com.melnoto.partyfinder.interfaces

import com.melnoto.partyfinder.pojos.MoreOption

interface OptionSelectedListener {
    fun onOptionSelected(option: MoreOption)
}
