/*
 * Wraps each server endpoint as a static method that sends a form POST through xUtils. Each public
 * method fills a fresh RequestParams, usually first through BaseRequest.unpack for the request's
 * common fields and then with its own named body fields. It then passes the endpoint's group and
 * action names to getCommUrl. postCommReq sends the request on a new HttpUtils, and the reply
 * reaches the caller only through the supplied RequestCallBack. No state is kept between calls.
 */
package org.ys.shopping.api;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.ys.shopping.api.request.BaseRequest;
import org.ys.shopping.api.request.ReqBusinessDistrict;
import org.ys.shopping.api.request.ReqBuyNow;
import org.ys.shopping.api.request.ReqClassShop;
import org.ys.shopping.api.request.ReqClassShopBase;
import org.ys.shopping.api.request.ReqDelCollect;
import org.ys.shopping.api.request.ReqDelCustomerMsg;
import org.ys.shopping.api.request.ReqDelMsgBox;
import org.ys.shopping.api.request.ReqDelShopcart;
import org.ys.shopping.api.request.ReqGoods;
import org.ys.shopping.api.request.ReqGoodsToShopcart;
import org.ys.shopping.api.request.ReqIndexData;
import org.ys.shopping.api.request.ReqKeyWord;
import org.ys.shopping.api.request.ReqLogin;
import org.ys.shopping.api.request.ReqMallShop;
import org.ys.shopping.api.request.ReqMerchantData;
import org.ys.shopping.api.request.ReqMsgToMerchant;
import org.ys.shopping.api.request.ReqNearByInfo;
import org.ys.shopping.api.request.ReqRegister;
import org.ys.shopping.api.request.ReqSMSCode;
import org.ys.shopping.api.request.ReqShop;
import org.ys.shopping.api.request.ReqShopCollect;
import org.ys.shopping.api.request.ReqSubmitOrder;
import org.ys.shopping.app.YsConstant;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.base.utils.EnvUtils;
import org.ys.shopping.base.utils.MD5Utils;
import org.ys.shopping.base.utils.XLog;
import org.ys.shopping.base.utils.YsTextUtils;

public class Api {
	
	/**
	 * getCommUrl uses this only as the text it swaps for the ys.host system property, so it must
	 * match the address part of HOST or the override has no effect.
	 */
	private final static String HOST_IP = "203.0.113.10";
	/**
	 * %1$s is the action group and %2$s the method, so the group userInfo with the method login
	 * gives .../ys/userInfo!login.action.
	 */
	private final static String HOST = "http://203.0.113.10/ys/%1$s!%2$s.action";
	
	private static HttpUtils getDefHttp() {
		// Creates a new client for every request, with a 20000 ms timeout.
		return new HttpUtils(20000);
	}
	
	private static void postCommReq(String url, RequestParams params, RequestCallBack<?> call) {
		HttpUtils http = getDefHttp();
		// The send is asynchronous: this returns at once, and the outcome is delivered to call's
		// onStart, onSuccess or onFailure.
		http.send(HttpRequest.HttpMethod.POST, url, params, call);
	}
	
	private static String getCommUrl(String type, String method) {
		// -Dys.host=host:port points the requests at another server (the fixed address is the default)
		String url = String.format(HOST, type, method).replace(HOST_IP, System.getProperty("ys.host", HOST_IP));
		XLog.i("请求URL : " + url);
		return url;
	}
	
	public static void postReqSMSCode(ReqSMSCode data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		// Like register, login and update-info, this request skips BaseRequest.unpack and sends
		// only these two fields.
		params.addBodyParameter("strip", EnvUtils.getNetIp());// 用户ip Y
		params.addBodyParameter("phonenum", data.getPhonenum());// 手机号 Y
		postCommReq(getCommUrl("userInfo", "checkMBCode"), params, call);
	}
	
	public static void postReqRegister(ReqRegister data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		// Register and login both identify the device by EnvUtils.getPhoneIMEI and send the
		// password only after MD5Utils.generatePassword, so the server receives the derived value,
		// never the typed text.
		params.addBodyParameter("sn",		EnvUtils.getPhoneIMEI());// uuid Y
		params.addBodyParameter("password",	MD5Utils.generatePassword(data.getPassword()));// 密码 Y
		params.addBodyParameter("phonenum", data.getPhonenum());// 手机后8位电话 Y
		params.addBodyParameter("area", data.getArea());// 1成都；2绵阳 Y
		params.addBodyParameter("phonetype", YsConstant.PHONE_TYPE);// 手机操作系统ios-0、androis-1 Y
		// The SMS code goes through the same MD5Utils.generatePassword transform as the password,
		// so it is sent in that derived form too.
		params.addBodyParameter("checkcode", MD5Utils.generatePassword(data.getCheckcode()));// 手机收到的验证码 Y
		postCommReq(getCommUrl("userInfo", "registered"), params, call);
	}
	
	public static void postReqLogin(ReqLogin data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sn",		EnvUtils.getPhoneIMEI());// uuid Y
		// Login sends the same sn and transformed password as registration, plus role, so both
		// calls must apply the same transform for a registered password to match.
		params.addBodyParameter("password",	MD5Utils.generatePassword(data.getPassword()));// 密码 Y
		params.addBodyParameter("phonenum", data.getPhonenum());// 手机后8位电话 Y
		params.addBodyParameter("role", data.getRole());// 会员-U / 商户-S Y
		postCommReq(getCommUrl("userInfo", "login"), params, call);
	}
	
	public static void postReqYsInfo(BaseRequest data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		// Sends only what BaseRequest.unpack adds; the same pattern serves getMyInfo, getMsg, the
		// shopcart listing, customer messages, unpaid orders and collections.
		BaseRequest.unpack(data, params);
		postCommReq(getCommUrl("userInfo", "getYsInfo"), params, call);
	}
	public static void postReqUserInfo(BaseRequest data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		postCommReq(getCommUrl("userInfo", "getMyInfo"), params, call);
	}
	
	public static void postReqSearch(ReqKeyWord data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		params.addBodyParameter("area", data.getArea());// 成都或者绵阳 Y
		params.addBodyParameter("keyword", data.getKeyword());// 搜素关键字 Y
		postCommReq(getCommUrl("index", "searching"), params, call);
	}
	
	public static void postReqIndexData(ReqIndexData data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		params.addBodyParameter("area", data.getArea());// 成都或者绵阳 Y
		postCommReq(getCommUrl("index", "getIndexData"), params, call);
	}
	
	public static void postReqMsgBox(BaseRequest data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		postCommReq(getCommUrl("index", "getMsg"), params, call);
	}
	
	public static void postReqDelMsgBox(ReqDelMsgBox data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("nid", data.getNid());// 新闻id Y
		BaseRequest.unpack(data, params);
		postCommReq(getCommUrl("index", "deleteMsg"), params, call);
	}
	
	public static void postReqClassShopSub(ReqClassShop data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		params.addBodyParameter("tid", data.getTid());// 分类id Y
		params.addBodyParameter("searchtype", data.getSearchtype());// 排序方式 Y Added Y 1-更新时间 2-销量 3-优惠活动
		params.addBodyParameter("area", data.getArea());// 1成都；2绵阳 Y
		postCommReq(getCommUrl("index", "searchGoods"), params, call);
	}
	
	public static void postReqBusinessDistrict(ReqBusinessDistrict data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		params.addBodyParameter("lat", data.getLat());// 维度 Y
		params.addBodyParameter("lon", data.getLon());// 经度 Y
		params.addBodyParameter("area", data.getArea());// 1成都；2绵阳 Y
		// Logs the request through its toString before sending, alongside the URL that getCommUrl
		// logs.
		XLog.i(data.toString());
		postCommReq(getCommUrl("index", "getShopsInfo"), params, call);
	}
	
	public static void postReqClassShop(ReqClassShopBase data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		params.addBodyParameter("tid", data.getTid());// 分类id Y
		// Unlike postReqClassShopSub, the area comes from the saved YS_SELECT_AREA preference, not
		// from the request object, so it depends on what was last stored under that key.
		params.addBodyParameter("area", YsPrefs.getStrValue(YsPrefs.YS_SELECT_AREA));// 1成都；2绵阳 Y
		postCommReq(getCommUrl("index", "getTypeData"), params, call);
	}
	
	public static void postReqShop(ReqShop data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		// The four shop methods send the same sid field and differ only in the shop action:
		// getInfoBysid, getAllGoodsInfoBysid, getNewGoosInfoBysid and getCountsGoodsInfoBysid.
		params.addBodyParameter("sid", data.getSid());// 店铺id Y
		postCommReq(getCommUrl("shop", "getInfoBysid"), params, call);
	}
	
	public static void postReqShopAllGoods(ReqShop data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		params.addBodyParameter("sid", data.getSid());// 店铺id Y
		postCommReq(getCommUrl("shop", "getAllGoodsInfoBysid"), params, call);
	}
	
	public static void postReqShopNewGoods(ReqShop data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		params.addBodyParameter("sid", data.getSid());// 店铺id Y
		postCommReq(getCommUrl("shop", "getNewGoosInfoBysid"), params, call);
	}
	
	/** 折扣家 */
	public static void postReqShopDiscount(ReqShop data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		params.addBodyParameter("sid", data.getSid());// 店铺id Y
		postCommReq(getCommUrl("shop", "getCountsGoodsInfoBysid"), params, call);
	}
	
	/** 收藏商家 */
	public static void postReqShopCollect(ReqShopCollect data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		params.addBodyParameter("sid", data.getSid());// 店铺id Y
		// Collect and delete-collect both target the userInfo group with only sid added, so they
		// act on a shop, not on a goods item.
		postCommReq(getCommUrl("userInfo", "collectshop"), params, call);
	}
	
	/** 删除收藏商家 */
	public static void postReqDelCollect(ReqDelCollect data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		params.addBodyParameter("sid", data.getSid());// 店铺id Y
		postCommReq(getCommUrl("userInfo", "deleteshop"), params, call);
	}
	
	public static void postReqGoods(ReqGoods data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		params.addBodyParameter("gid", data.getGid());// 商品id Y
		postCommReq(getCommUrl("shop", "getGoodsDetails"), params, call);
	}
	
	public static void postReqDelShopcart(ReqDelShopcart data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		// gids is sent as the value getGids returns, with no JSON encoding, unlike
		// postReqSubmitOrders.
		params.addBodyParameter("gids", data.getGids());// 要删除的商品id Y
		postCommReq(getCommUrl("order", "deleteShopCarGoods"), params, call);
	}
	
	public static void postReqShorcart(BaseRequest data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		// Lists the cart with only the common fields; the matching order-group endpoints are
		// deleteShopCarGoods and submitOders.
		postCommReq(getCommUrl("order", "getShopCarAllGoodsInfo"), params, call);
	}
	
	public static void postReqSubmitOrders(ReqSubmitOrder data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		// The gids collection is serialized with YsTextUtils.GSON into one JSON array string, so a
		// two-element list goes out as a single field rather than as two repeated fields.
		XLog.i("提交订单 gids：" + YsTextUtils.GSON.toJson(data.getGids()));
		params.addBodyParameter("gids", YsTextUtils.GSON.toJson(data.getGids()));// Y
		postCommReq(getCommUrl("order", "submitOders"), params, call);
	}
	
	public static void postReqBuyNow(ReqBuyNow data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		params.addBodyParameter("sid", data.getSid());//店铺id Y
		postCommReq(getCommUrl("shop", "buynow"), params, call);
	}
	
	public static void postReqMsgToMerchant(ReqMsgToMerchant data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		params.addBodyParameter("sid", data.getSid());//店铺id Y
		params.addBodyParameter("content", data.getContent());// 留言内容 Y
		params.addBodyParameter("phonenum", data.getPhonenum());// 手机后8位电话 Y
		postCommReq(getCommUrl("shop", "addWordsToMerchant"), params, call);
	}
	
	public static void postReqCustomerMsg(BaseRequest data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		postCommReq(getCommUrl("merchant", "getWords"), params, call);
	}
	
	public static void postReqMallShop(ReqMallShop data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		params.addBodyParameter("mid", data.getMid());//商场id Y
		params.addBodyParameter("floor", data.getFloor());//楼层数 Y
		postCommReq(getCommUrl("shop", "getMallInfoBymId"), params, call);
	}
	
	public static void postReqMerchantTrade(ReqMerchantData data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		params.addBodyParameter("startdate", data.getStartdate());//开始日期 Y
		// Trade totals and page-view counts share ReqMerchantData and the same date range fields,
		// differing only in the merchant action, getOrdersCount or getPVCount; the dates are sent
		// exactly as their getters return them.
		params.addBodyParameter("enddate", data.getEnddate());//结束日期 Y
		postCommReq(getCommUrl("merchant", "getOrdersCount"), params, call);
	}
	
	public static void postReqMerchantViewCount(ReqMerchantData data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		params.addBodyParameter("startdate", data.getStartdate());//开始日期 Y
		params.addBodyParameter("enddate", data.getEnddate());//结束日期 Y
		postCommReq(getCommUrl("merchant", "getPVCount"), params, call);
	}
	
	public static void postReqOrderNoPay(BaseRequest data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		postCommReq(getCommUrl("userInfo", "getUnPaidGoods"), params, call);
	}
	
	public static void postReqToShopcart(ReqGoodsToShopcart data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		params.addBodyParameter("gid", data.getGid());//商品id Y
		// Each call adds one goods id; removal goes through postReqDelShopcart with gids.
		postCommReq(getCommUrl("order", "addtoShopCar"), params, call);
	}
	
	/** 商家收藏 不是 商品 */
	public static void postReqCollect(BaseRequest data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		// Returns collected shops, the same kind of entry that postReqShopCollect adds and
		// postReqDelCollect removes.
		postCommReq(getCommUrl("userInfo", "getMyCollection"), params, call);
	}
	
	public static void postReqDelCustomerMsg(ReqDelCustomerMsg data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		params.addBodyParameter("wid", data.getWid());//留言id Y
		// wid names the message to delete; the message list comes from postReqCustomerMsg.
		postCommReq(getCommUrl("merchant", "deleteWords"), params, call);
	}
	
	public static void postReqUpdateInfo(RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		// Sends no request object and no unpack fields, only the platform code from
		// YsConstant.PHONE_TYPE, so it needs no user data.
		params.addBodyParameter("phonetype", YsConstant.PHONE_TYPE);// ios端为0、安卓端为1 Y
		postCommReq(getCommUrl("userInfo", "getUpdateInfo"), params, call);
	}
	
	public static void postReqNearBy(ReqNearByInfo data, RequestCallBack<?> call) {
		RequestParams params = new RequestParams();
		BaseRequest.unpack(data, params);
		// Sends the same lat, lon and area trio as postReqBusinessDistrict, but to getAroundInfo
		// instead of getShopsInfo.
		params.addBodyParameter("lat", data.getLat());// 纬度 Y
		params.addBodyParameter("lon", data.getLon());// 经度 Y
		params.addBodyParameter("area", data.getArea());// 地区 Y
		postCommReq(getCommUrl("index", "getAroundInfo"), params, call);
	}
	
}
