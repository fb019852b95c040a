/*
 * Shows search suggestion strings. Each row has two tap targets, the text area that reports
 * onQuery and an edit icon that reports onEdit, and both pass the row's string. setSuggestion
 * copies the strings into the adapter's own list, unlike the other adapters' setters that keep the
 * caller's list.
 */
package com.drarerix.playtubeplus.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarerix.playtubeplus.R;

import java.util.ArrayList;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Only cleared and refilled, never reassigned, so a list passed to setSuggestion is never
     * held.
     */
    private ArrayList<String> suggestions = new ArrayList<>();

    private OnSuggestionClickListener mOnSuggestionClickListener;

    public SuggestionAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setSuggestion(ArrayList<String> suggestions) {
        if(this.suggestions != null) {
            this.suggestions.clear();
        }
        // The argument must be non-null, because addAll(null) throws NullPointerException.
        // Clearing first makes this a full replacement: 5 old strings and 3 new ones leave 3.
        this.suggestions.addAll(suggestions);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_suggestion, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvSuggestion.setText(suggestions.get(position));
    }

    @Override
    public int getItemCount() {
        return suggestions == null ? 0 : suggestions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llQuery;
        private TextView tvSuggestion;
        private ImageView ivEdit;

        public ViewHolder(View itemView) {
            super(itemView);

            llQuery = (LinearLayout) itemView.findViewById(R.id.ll_query);
            tvSuggestion = (TextView) itemView.findViewById(R.id.tv_suggestion);
            ivEdit = (ImageView) itemView.findViewById(R.id.iv_edit_suggestion);

            llQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position is read at click time, so a recycled holder returns the string it
                    // shows now.
                    String value = suggestions.get(getLayoutPosition());
                    // With no listener set, taps on the row and on the edit icon do nothing.
                    if (mOnSuggestionClickListener != null) {
                        mOnSuggestionClickListener.onQuery(value);
                    }
                }
            });

            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String value = suggestions.get(getLayoutPosition());
                    if (mOnSuggestionClickListener != null) {
                        mOnSuggestionClickListener.onEdit(value);
                    }
                }
            });
        }
    }

    public void setOnSuggestionClickListener(OnSuggestionClickListener listener) {
        this.mOnSuggestionClickListener = listener;
    }

    public interface OnSuggestionClickListener {
        void onQuery(String query);
        void onEdit(String edit);
    }
}
