/*
 * Callback that receives a clicked row's position and its ApplicationsItemListModel item.
 */
package com.app.fenmevik.interfaces;

import com.app.fenmevik.network.model.ApplicationsItemListModel;

public interface ApplicationsRvAdapterListener {
    void onAppClicked(final int position, final ApplicationsItemListModel item);
}
