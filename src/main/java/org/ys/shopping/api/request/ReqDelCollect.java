/*
 * Request with no fields of its own, carrying what ReqShop carries, sid included.
 */
package org.ys.shopping.api.request;

public class ReqDelCollect extends ReqShop {

}
