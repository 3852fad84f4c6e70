/*
 * Holds a single text value as LiveData. It is set once in the constructor and exposed read-only
 * through getText.
 */
package com.velsabex.android.ui.me;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MeViewModel extends ViewModel {

    private final MutableLiveData<String> mText;

    public MeViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is me fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
