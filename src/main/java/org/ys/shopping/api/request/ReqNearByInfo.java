/*
 * Request identical to ReqBusinessDistrict, carrying its lat, lon and area.
 */
package org.ys.shopping.api.request;

public class ReqNearByInfo extends ReqBusinessDistrict {

}
