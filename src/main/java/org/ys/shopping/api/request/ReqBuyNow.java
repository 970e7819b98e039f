/*
 * Request with no fields of its own; it carries exactly what ReqShop does.
 */
package org.ys.shopping.api.request;

public class ReqBuyNow extends ReqShop {

}
