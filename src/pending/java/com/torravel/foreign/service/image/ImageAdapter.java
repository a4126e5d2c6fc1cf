/*
 * Shows an array of drawable resources as full-width image rows and tracks one selected row.
 * bindImage decodes each resource, blurs it, shows the blurred copy only for the row at
 * selectedIndex and tags the view with its position. A click reads that tag back, records it as
 * selected and passes it to the listener set through setOnItemClickListener.
 */
package com.torravel.foreign.service.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torravel.foreign.other.bitmap.BitmapUtils;

public class ImageAdapter extends RecyclerView.Adapter {

    OnItemClickListener listener;
    /**
     * Starts at 0, so the first image shows blurred until another row is clicked and the rows are
     * bound again.
     */
    int selectedIndex = 0;


    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageHolder) holder, position);
    }

    class ImageHolder extends RecyclerView.ViewHolder{

        ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag set in bindImage, so it follows recycled
                    // views as they are rebound. Changing selectedIndex does not redraw anything;
                    // the newly selected row shows blurred only once rows are bound again.
                    int position = (int)v.getTag();
                    selectedIndex = position;
                    listener.onItemClick(position);
                }
            });
        }
    }


    int[] imageIds;

    public ImageAdapter(int[] imageIds) {
        this.imageIds = imageIds;
    }

    /**
     * viewType is ignored; every row is a bare ImageView, which ImageHolder casts its item view
     * to.
     */
    public ImageHolder createHolder(ViewGroup parent, int viewType){
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ImageHolder(imageView);
    }

    int blurRadius;
    /**
     * Decodes and blurs on every bind, even for rows that will show the plain source, and passes
     * blurRadius straight to BitmapUtils.blur.
     */
    public void bindImage(ImageHolder holder, int position){
        Bitmap src = BitmapFactory.decodeResource(holder.imageView.getResources(), imageIds[position]);
        Bitmap bitmap = BitmapUtils.blur(src, blurRadius);
        holder.imageView.setImageBitmap(selectedIndex == position ? bitmap: src);
        holder.imageView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ImageAdapter setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
        return this;
    }

}
