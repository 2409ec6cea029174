/*
 * Backs a RecyclerView of document entries, each either awaiting upload or already holding a URL.
 * bindHolder picks the row state by whether the URL is null. Without a URL it clears the image and
 * shows the upload prompt; with one it loads the image and shows the preview button and hint. Taps
 * on the image, preview button and upload prompt go to the listener from setListener, with the
 * holder and the entry. The adapter keeps the list object it was given and edits it in
 * addDocuments and setDocuments, so the caller's list changes too.
 */
package com.misaren.caraide.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misaren.caraide.R;
import com.misaren.caraide.data.model.OrderData;
import com.misaren.caraide.listener.OnDocumentClickListener;
import com.misaren.caraide.dialog.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Same list object the constructor received; addDocuments and setDocuments modify it in place.
     */
    private ArrayList<OrderData.Files2Bean> documents;

    private OnDocumentClickListener listener;

    public DocumentAdapter(Context context, ArrayList<OrderData.Files2Bean> documents) {
        this.context = context;
        this.documents = documents;
    }

    /**
     * Passes the parent for layout parameters without attaching, as RecyclerView requires of
     * created views.
     */
    public DocumentViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_document, parent, false);
        return new DocumentViewHolder(view);
    }

    public ArrayList<OrderData.Files2Bean> getDocuments() {
        return documents;
    }

    public void bindHolder(final DocumentViewHolder holder, int position) {
        final OrderData.Files2Bean file = documents.get(position);
        // Both branches set the visibility of all three views and the image, because a holder may
        // be reused for an item in the other state.
        if (file.getUrl() == null) {
            // Cancels any earlier load on this view, so a recycled holder does not show another
            // entry's image.
            Glide.clear(holder.getImageView());
            holder.getUploadView().setText(file.getMsg());
            holder.getUploadView().setVisibility(View.VISIBLE);
            holder.getPreviewButton().setVisibility(View.INVISIBLE);
            holder.getHintView().setVisibility(View.INVISIBLE);
        } else {
            ImageLoader.load(holder.itemView.getContext(), file.getUrl(), holder.getImageView());
            holder.getUploadView().setVisibility(View.INVISIBLE);
            holder.getPreviewButton().setVisibility(View.VISIBLE);
            holder.getHintView().setVisibility(View.VISIBLE);
            holder.getHintView().setText(file.getMsg());
        }

        // Listeners are recreated on every bind so they capture this row's file; setListener must
        // have been called before any tap, or the call throws NullPointerException.
        holder.getImageView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onImageClick(holder, file);
            }
        });

        holder.getPreviewButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDocumentClick(holder, file);
            }
        });

        // The upload prompt reports the same onDocumentClick event as the preview button.
        holder.getUploadView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDocumentClick(holder, file);
            }
        });
    }

    public void setListener(OnDocumentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DocumentViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    public void addDocuments(int position, List<OrderData.Files2Bean> documents) {
        // Example: with three items, inserting two at position 1 places them at 1 and 2 and moves
        // the old items 1 and 2 to 3 and 4. The position must lie between 0 and the current size.
        this.documents.addAll(position, documents);
        // Notifies only the inserted range, so rows that were already bound are not rebound.
        notifyItemRangeInserted(position,documents.size());
    }

    public void setDocuments(List<OrderData.Files2Bean> documents) {
        // The argument must not be the adapter's own list, because clearing first would empty it
        // before addAll copies it.
        this.documents.clear();
        this.documents.addAll(documents);
        notifyDataSetChanged();
    }

    public class DocumentViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        private TextView uploadView;

        private Button previewButton;

        private TextView hintView;

        public DocumentViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_driving_jsz);
            uploadView = itemView.findViewById(R.id.tv_upload_jsz);
            previewButton = itemView.findViewById(R.id.iv_preview_jsz);
            hintView = itemView.findViewById(R.id.tv_hint);
        }

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public TextView getUploadView() {
            return uploadView;
        }

        public void setUploadView(TextView uploadView) {
            this.uploadView = uploadView;
        }

        public Button getPreviewButton() {
            return previewButton;
        }

        public void setPreviewButton(Button previewButton) {
            this.previewButton = previewButton;
        }

        public TextView getHintView() {
            return hintView;
        }

        public void setHintView(TextView hintView) {
            this.hintView = hintView;
        }
    }
}
