/*
 * Request with no fields of its own, carrying what ReqShop carries.
 */
package org.ys.shopping.api.request;

public class ReqShopCollect extends ReqShop {

}
