/*
 * Bundles a title, an icon resource id, a color resource id and an androidx Fragment as one page
 * entry. It holds only fields and accessors.
 */
package com.cyvara.cloud.patient.entity;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public class ViewPagerEntity extends Entity implements Serializable {

    public static final long serialVersionUID = 6998187444988066291L;
    public String title;
    /**
     * Both resource ids are plain ints and read 0 when the no-argument constructor is used.
     */
    public int iconResId;
    public int colorResId;
    /**
     * Holds the Fragment instance itself, not a class or factory, so every holder of this entry
     * shares that same object.
     */
    public Fragment fragment;

    public ViewPagerEntity() {
    }

    public ViewPagerEntity(String title, int iconResId, int colorResId, Fragment fragment) {
        this.title = title;
        this.iconResId = iconResId;
        this.colorResId = colorResId;
        this.fragment = fragment;
    }

    public int getColorResId() {
        return colorResId;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public void setColorResId(int colorResId) {
        this.colorResId = colorResId;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
