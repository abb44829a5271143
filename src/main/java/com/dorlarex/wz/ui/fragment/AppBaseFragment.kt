/*
 * Abstract fragment base that inflates a view binding in onCreateView and sets it back to null in
 * onDestroyView, so binding is non-null only while the view exists. Subclasses supply
 * inflateViewBinding, onListenInStateFlow, which runs in onCreate before any view exists, and
 * init, which runs in onViewCreated after binding is set.
 */
package com.dorlarex.wz.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class AppBaseFragment<VB : ViewBinding> : Fragment(){

    private var _binding: VB? = null
    var binding: VB?
        get() = _binding
        set(value) {
            _binding = value
        }
    val isBindingNotNull: Boolean get() = binding !=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onListenInStateFlow()
    }
    abstract fun onListenInStateFlow()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = inflateViewBinding(inflater, container)
        return binding?.root
    }

    abstract fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB
    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the binding here stops it from keeping
        // destroyed views alive; code that runs later should check isBindingNotNull.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    abstract fun init()
}
