/*
 * Callback for a tapped album row: its position and folder name.
 */
package com.melbelia.findmytwin.looklike.Interface;

public interface OnAlbumClick {

    void AlbumClick(int position, String folder_name);
}
