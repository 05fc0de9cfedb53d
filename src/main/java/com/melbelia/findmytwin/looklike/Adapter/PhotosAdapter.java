/*
 * Shows the image paths of one album, picked by index from the album list it is given, and loads
 * each as a thumbnail with Glide. The adapter keeps the album's own path list, since
 * getAl_imagepath returns the field itself. A tap writes the path into Constant.uri as a file URI
 * and opens ImagePreviewActivity, which reads it.
 */
package com.melbelia.findmytwin.looklike.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melbelia.findmytwin.looklike.Activity.ImagePreviewActivity;
import com.melbelia.findmytwin.looklike.Model.Model_images;
import com.melbelia.findmytwin.looklike.R;
import com.melbelia.findmytwin.looklike.Utils.Constant;

import java.io.File;
import java.util.ArrayList;

/**
 * The images of one album. A tap makes the image the one to search with and opens
 * ImagePreviewActivity.
 */
public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.PhotosAdapterViewHolder> {

    Context context;
    ArrayList<String> al_imagepath;

    public PhotosAdapter(Context context, ArrayList<Model_images> al_images, int int_position) {
        this.context = context;
        // ArrayList.get throws IndexOutOfBoundsException when int_position is outside the album
        // list.
        this.al_imagepath = al_images.get(int_position).getAl_imagepath();
    }

    @Override
    public PhotosAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        return new PhotosAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotosAdapterViewHolder holder, int position) {
        // Glide treats the path string as a local file and loads it off the main thread into the
        // recycled view.
        Glide.with(context).load(al_imagepath.get(position)).into(holder.iv_photo);
    }

    @Override
    public int getItemCount() {
        return al_imagepath.size();
    }

    public class PhotosAdapterViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_photo;

        public PhotosAdapterViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uri.fromFile turns the stored path into a file URI whose getPath gives the
                    // same path back, as the photo test checks. It must be set before the preview
                    // starts.
                    Constant.uri = Uri.fromFile(new File(al_imagepath.get(getAdapterPosition())));
                    context.startActivity(new Intent(context, ImagePreviewActivity.class));
                }
            });
        }
    }
}
