package com.melbelia.findmytwin.looklike.Model;

import java.util.ArrayList;

/**
 * One album: the folder's name and the paths of its images.
 */
public class Model_images {

    String str_folder;
    ArrayList<String> al_imagepath = new ArrayList<>();

    public Model_images(String str_folder) {
        this.str_folder = str_folder;
    }

    public String getStr_folder() {
        return str_folder;
    }

    /**
     * Returns the list itself. ReadImages adds paths through it, and PhotosAdapter shows the same
     * list.
     */
    public ArrayList<String> getAl_imagepath() {
        return al_imagepath;
    }
}
