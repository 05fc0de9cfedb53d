/*
 * Shows a list of image folders, each row with the folder name and how many image paths it holds,
 * and forwards row taps to the hosting Context. The Context passed to the constructor is also used
 * as the click listener, so it must implement OnAlbumClick. Rows read al_menu by position both
 * when binding and when clicked.
 */
package com.melbelia.findmytwin.looklike.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelia.findmytwin.looklike.Interface.OnAlbumClick;
import com.melbelia.findmytwin.looklike.Model.Model_images;
import com.melbelia.findmytwin.looklike.R;
import com.melbelia.findmytwin.looklike.Views.AppTextViewNormal;

import java.util.ArrayList;

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumListAdapterViewHolder> {

    ArrayList<Model_images> al_menu = new ArrayList<>();
    Context context;
    OnAlbumClick onAlbumClick;

    public AlbumListAdapter(Context context, ArrayList<Model_images> al_menu) {
        this.al_menu = al_menu;
        this.context = context;
        // The cast throws ClassCastException at construction if the Context does not implement
        // OnAlbumClick.
        onAlbumClick = (OnAlbumClick) context;
    }

    @Override
    public AlbumListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
        return new AlbumListAdapterViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(AlbumListAdapterViewHolder holder, final int position) {

        holder.atvn_album_name.setText(al_menu.get(position).getStr_folder());
        // Appending an empty string makes a String, so setText shows the count instead of treating
        // the int as a string resource id.
        holder.atvn_album_size.setText(al_menu.get(position).getAl_imagepath().size() + "");

    }

    @Override
    public int getItemCount() {
        return al_menu.size();
    }

    public class AlbumListAdapterViewHolder extends RecyclerView.ViewHolder {

        AppTextViewNormal atvn_album_name, atvn_album_size;

        public AlbumListAdapterViewHolder(final View itemView) {
            super(itemView);

            atvn_album_name = itemView.findViewById(R.id.atvn_album_name);
            atvn_album_size = itemView.findViewById(R.id.atvn_album_size);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row's current position and its folder name, read from al_menu at
                    // that same index.
                    onAlbumClick.AlbumClick(getAdapterPosition(), al_menu.get(getAdapterPosition()).getStr_folder());
                }
            });
        }
    }
}
