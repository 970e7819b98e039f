/*
 * Maps a category reply whose JSON keys are the Chinese names for men's, women's, couples' and
 * children's clothing to one TypeItem list each.
 */
package org.ys.shopping.ui.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 服务类别
 *
 * 男装、女装、情侣装、童装
 */
public class TypeCloth {
    @SerializedName(value = "男装")
    private List<TypeItem> menCloth;

    @SerializedName(value = "女装")
    private List<TypeItem> womenCloth;

    @SerializedName(value = "情侣")
    private List<TypeItem> coupleCloth;

    @SerializedName(value = "童装")
    private List<TypeItem> childCloth;
}
