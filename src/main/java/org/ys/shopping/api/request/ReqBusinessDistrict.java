/*
 * Request holding lat, lon and area as plain strings on top of what BaseRequest carries;
 * ReqNearByInfo reuses it unchanged.
 */
package org.ys.shopping.api.request;

public class ReqBusinessDistrict extends BaseRequest {

	private String lat;
	private String lon;
	private String area;
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
}
