/*
 * Holds the one required string argument of the chat destination and moves it in and out of a
 * Bundle or SavedStateHandle under the key "groupItemConstant". The to- methods write the value,
 * and the from- factories read it back. Both factories throw IllegalArgumentException when the key
 * is absent or holds null, so a built instance always has a non-null value.
 */
package com.dorlarex.wz.ui.fragment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Arguments of the chat destination, encoded to and extracted from a Bundle
 * or a SavedStateHandle in a type safe manner.
 */
public data class ChatFragmentArgs(
  public val groupItemConstant: String,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("groupItemConstant", this.groupItemConstant)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("groupItemConstant", this.groupItemConstant)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ChatFragmentArgs {
      // Setting the class loader before reading lets the Bundle unparcel values with this app's
      // classes.
      bundle.setClassLoader(ChatFragmentArgs::class.java.classLoader)
      val __groupItemConstant : String
      if (bundle.containsKey("groupItemConstant")) {
        // A key that is present but holds null gets its own error message, separate from the
        // missing-key case below.
        __groupItemConstant = bundle.getString("groupItemConstant")
            ?: throw IllegalArgumentException("Argument \"groupItemConstant\" is marked as non-null but was passed a null value.")
      } else {
        throw IllegalArgumentException("Required argument \"groupItemConstant\" is missing and does not have an android:defaultValue")
      }
      return ChatFragmentArgs(__groupItemConstant)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ChatFragmentArgs {
      val __groupItemConstant : String?
      if (savedStateHandle.contains("groupItemConstant")) {
        // The stored value's type is not checked against String here, so a wrongly typed value
        // fails when it is cast, not with these messages.
        __groupItemConstant = savedStateHandle["groupItemConstant"]
        if (__groupItemConstant == null) {
          throw IllegalArgumentException("Argument \"groupItemConstant\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"groupItemConstant\" is missing and does not have an android:defaultValue")
      }
      return ChatFragmentArgs(__groupItemConstant)
    }
  }
}
