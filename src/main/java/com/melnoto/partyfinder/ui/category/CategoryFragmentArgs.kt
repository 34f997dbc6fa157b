/*
 * Converts one non-null Category argument to and from a Bundle for Navigation. toBundle and
 * fromBundle use the same "category" key, so a Bundle from toBundle always satisfies fromBundle.
 */
package com.melnoto.partyfinder.ui.category

import android.os.Bundle
import androidx.navigation.NavArgs
import com.melnoto.partyfinder.pojos.Category

/**
 * Typed arguments for CategoryFragment. The single required argument is stored under the key
 * "category".
 */
public data class CategoryFragmentArgs(
  public val category: Category
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putParcelable("category", this.category)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CategoryFragmentArgs {
      // Unparceling a Category needs a class loader that can find its class; without it reading
      // can fail with a ClassNotFoundException.
      bundle.setClassLoader(CategoryFragmentArgs::class.java.classLoader)
      // Checking the key first keeps a missing argument apart from one that was passed as null,
      // each with its own message.
      if (!bundle.containsKey("category")) {
        throw IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue")
      }
      val __category = bundle.getParcelable<Category>("category")
        ?: throw IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.")
      return CategoryFragmentArgs(__category)
    }
  }
}
