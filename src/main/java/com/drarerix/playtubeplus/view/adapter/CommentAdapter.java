/*
 * Backs a comment list held as a list in which a null entry marks the loading footer. showFooter
 * appends that null and hideFooter removes it only when it is last, and each tells the
 * RecyclerView which position changed. Every row is inflated from the footer layout and binding
 * does nothing, so all rows look alike.
 */
package com.drarerix.playtubeplus.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.drarerix.playtubeplus.R;
import com.drarerix.playtubeplus.model.data.response.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * A video's comments. Nothing loads comments yet, so the only row it can show is the loading
 * footer, a null entry.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Comment> comments = new ArrayList<>();

    public CommentAdapter(Context context) {
        this.mContext = context;
    }

    public void showFooter() {
        comments.add(null);
        // After the add, the new null sits at size - 1.
        notifyItemInserted(comments.size() - 1);
    }

    public void hideFooter() {
        // A hide with no footer, or a second hide, does nothing; two showFooter calls add two
        // nulls and one hide removes only the last.
        if (!comments.isEmpty() && comments.get(comments.size() - 1) == null) {
            comments.remove(comments.size() - 1);
            // After the removal, size() equals the index the footer had: one footer in an empty
            // list was at 0, and size is now 0.
            notifyItemRemoved(comments.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the footer layout; the empty anonymous subclass exists because
        // ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
