/*
 * Plain holder with public fields and no logic; each field starts null until assigned.
 */
package com.sylerel.medical.app.data.models;

/**
 * One image of an item: the small image's URL, the full image's URL and its description.
 */
public class ImageInfo {
    public String url;
    public String source;
    public String description;
}
