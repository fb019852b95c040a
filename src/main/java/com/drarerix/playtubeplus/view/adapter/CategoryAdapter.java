/*
 * Shows a row of category icons, marks one selected item with an indicator view and reports taps
 * to an optional listener. The selected index is kept in the adapter. It starts at 0 and only taps
 * change it; after a tap every row is rebound, so only the tapped row shows the indicator.
 */
package com.drarerix.playtubeplus.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drarerix.playtubeplus.R;
import com.drarerix.playtubeplus.model.common.Category;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder>{

    private Context mContext;
    private ArrayList<Category> categories = new ArrayList<>();

    /**
     * Index whose indicator is visible; 0 marks the first item before any tap.
     */
    private int mSelectedPosition = 0;

    private OnCategoryClickListener mOnCategoryClickListener;

    public CategoryAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list itself; mSelectedPosition is not changed when the list is replaced.
     */
    public void setCategory(ArrayList<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindViewHolder(holder, categories.get(position), position);
    }

    private void bindViewHolder(ViewHolder holder, Category category, int position) {
        holder.ivIcon.setImageResource(category.getIcon());

        if(position == mSelectedPosition) {
            holder.mSelected.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, so a row has the same size
            // whether it is selected or not.
            holder.mSelected.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private View mSelected;

        public ViewHolder(View itemView) {
            super(itemView);

            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mSelected = itemView.findViewById(R.id.selected);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int clickPosition = getLayoutPosition();
                    // Tapping the already selected item skips the rebind, but the listener below
                    // is still called.
                    if(clickPosition != mSelectedPosition) {
                        mSelectedPosition = clickPosition;

                        notifyDataSetChanged();
                    }

                    // Taps before a listener is set only move the selection.
                    if (mOnCategoryClickListener != null) {
                        mOnCategoryClickListener.onCategoryClick(
                                categories.get(clickPosition));
                    }
                }
            });
        }
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.mOnCategoryClickListener = listener;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(Category category);
    }
}
