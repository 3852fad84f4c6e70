/*
 * Final screen of the certification flow. One button navigates to the home destination through the
 * NavController, and the other only shows a short toast without changing screens.
 */
package com.velsabex.android.ui.carOwner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.velsabex.android.R;
import com.velsabex.android.databinding.FragmentCompletionBinding;

public class CompletionFragment extends Fragment {

    private FragmentCompletionBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, 
                            ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCompletionBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        setupListeners();

        return root;
    }

    private void setupListeners() {
        binding.btnBackToHome.setOnClickListener(v -> {
            // The NavController is looked up from this fragment's own view, so it is the
            // controller that hosts this screen.
            Navigation.findNavController(requireView()).navigate(R.id.navigation_home);
        });

        binding.btnContinueCertification.setOnClickListener(v -> {
            Toast.makeText(getContext(), "继续其他认证流程", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding after the view is destroyed keeps the fragment from holding the old
        // views.
        binding = null;
    }
}
