package com.melvivia.buntyfrombengal.admin.model;

/**
 * One category as the grid shows it: its name and image URL.
 */
public class Category_data {

    /**
     * Both fields stay null until their setters are called.
     */
    private String cateName;
    private String cate_image_url;

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCate_image_url() {
        return cate_image_url;
    }

    public void setCate_image_url(String cate_image_url) {
        this.cate_image_url = cate_image_url;
    }
}
