package com.misaren.caraide.listener;

import com.misaren.caraide.adapter.DocumentAdapter;
import com.misaren.caraide.data.model.OrderData;

/**
 * Taps on a document slot of DocumentAdapter.
 */
public interface OnDocumentClickListener {

    /** The slot's image was tapped (show the uploaded picture). */
    void onImageClick(DocumentAdapter.DocumentViewHolder holder, OrderData.Files2Bean file);

    /** The upload prompt or the preview button was tapped (pick and upload a picture). */
    void onDocumentClick(DocumentAdapter.DocumentViewHolder holder, OrderData.Files2Bean file);
}
