/*
 * Feeds scenic spots into a RecyclerView. A view holder caches the row's views, and binding fills
 * in the title, shows either a discount price or a fixed invitation text depending on the item's
 * exist flag, and loads the cover image. Images skip Picasso's memory cache and are scaled down to
 * the current width of the image view. Click and long-click callbacks are optional, can be set at
 * any time, and are looked up only when the event fires.
 */
package com.brisavia.morebenefittravel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisavia.morebenefittravel.R;
import com.brisavia.morebenefittravel.entity.response.home.ScenicItem;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

public class ScenicRvAdapter extends RecyclerView.Adapter<ScenicRvAdapter.myViewHolder> {


    private Context mContext;
    private List<ScenicItem> list;

    public ScenicRvAdapter(Context mContext, List<ScenicItem> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_scenic, parent, false);
        myViewHolder holder = new myViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final myViewHolder holder, final int position) {
        ScenicItem scenicItem = list.get(position);
        holder.name.setText(scenicItem.getTitle());
        // The exist value is compared as the string "true"; any other string hides the prefix
        // label and replaces the price with a fixed text.
        if (scenicItem.getExist().equals("true")) {
            holder.qi.setVisibility(View.VISIBLE);
            holder.price.setText(""+scenicItem.getDiscountPrice());
        } else {
            holder.qi.setVisibility(View.GONE);
            holder.price.setText("诚邀代理");
        }
        Picasso.with(mContext)
                .load(scenicItem.getLogourl())
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .transform(new Transformation() {
                    @Override
                    public Bitmap transform(Bitmap source) {
                        // The width is read from the view at transform time. Before layout it is
                        // 0, in which case the target height is 0 and the source is returned
                        // unscaled.
                        int desiredWidth = holder.photo.getWidth();
                        // Images are only scaled down, never up. A 600×300 source in a 300px-wide
                        // view becomes 300×150, but a 200px-wide source is kept as it is.
                        if (source.getWidth() >= desiredWidth) {
                            double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                            int targetHeight = (int) (desiredWidth * aspectRatio);
                            if (targetHeight != 0 && desiredWidth != 0) {
                                Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
                                // The source is recycled only when createScaledBitmap returned a
                                // new bitmap, never when it handed back the same one.
                                if (result != source) {
                                    source.recycle();
                                }
                                return result;
                            }
                        }
                        return source;
                    }

                    @Override
                    public String key() {
                        return "transformation desiredWidth";
                    }
                })
                .into(holder.photo);

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The listener receives the position captured at bind time, not a position
                    // read again at the moment of the click.
                    mOnItemClickListener.onClick(holder, position);
                }
            }
        });

        holder.item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                    // The long click is consumed only when a listener is set; otherwise false lets
                    // the event go on to normal handling.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views, found once per inflated row so that binding does not look them up
     * again.
     */
    class myViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        TextView name;
        TextView price;
        LinearLayout item;
        TextView qi;

        public myViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.txt_riv_scenic);
            name = itemView.findViewById(R.id.txt_scenic_name);
            price = itemView.findViewById(R.id.txt_bottom_price);
            item = itemView.findViewById(R.id.ll_item);
            qi = itemView.findViewById(R.id.txt_qi);
        }
    }

    /**
     * 设置單击监听
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {

        void onClick(RecyclerView.ViewHolder holder, int position);
    }

    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Optional; when it is null, long clicks are not consumed.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public interface OnItemLongClickListener {

        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }
}
