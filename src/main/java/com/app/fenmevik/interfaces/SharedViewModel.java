/*
 * Lets screens sharing this ViewModel observe purchase events. notifyPurchase uses setValue, so it
 * must run on the main thread, and observers always receive true.
 */
package com.app.fenmevik.interfaces;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SharedViewModel extends ViewModel {
    private final MutableLiveData<Boolean> purchaseUpdate = new MutableLiveData<>();

    public void notifyPurchase() {
        purchaseUpdate.setValue(true);
    }

    public LiveData<Boolean> getPurchaseUpdate() {
        return purchaseUpdate;
    }
}
