package org.ys.shopping.ui.model;

/**
 * Same fields as ClassGoods.
 */
public class ShopTypeGoods extends ClassGoods {
}
