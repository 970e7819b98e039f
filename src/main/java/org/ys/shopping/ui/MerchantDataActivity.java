/*
 * Lets a merchant pick two date ranges and query a total for each: trade volume and view count.
 * Each range has its own start and end strings, a date picker for each end, and a query button.
 * onClick routes the six buttons to the pickers or to the query actions. initTimeFilter sets both
 * ranges to run from one month ago through today, and builds the four pickers; each picker writes
 * its chosen date into its field and its label. A query first checks the range, then posts it with
 * a callback. The callback writes the returned total, or clears the result label on failure.
 */
package org.ys.shopping.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.Calendar;

import org.ys.shopping.R;
import org.ys.shopping.api.Api;
import org.ys.shopping.api.JsonCallBack;
import org.ys.shopping.api.request.BaseRequest;
import org.ys.shopping.api.request.ReqMerchantData;
import org.ys.shopping.api.response.RespViewCount;
import org.ys.shopping.base.ui.BaseActivity;
import org.ys.shopping.base.ui.IBaseAction;
import org.ys.shopping.base.utils.YsTextUtils;

/**
 * 商家数据: 流水统计、访问量统计
 */
public class MerchantDataActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView vVolumeTradeStart, vVolumeTradeEnd, vVolumeTradeQuery,
			vVolumeTradeInfo;
	private TextView vViewCountStart, vViewCountEnd, vViewCountQuery,
			vViewCountInfo;

	/**
	 * Dates in the YsTextUtils.formatTimeText format; these strings are sent unchanged as the
	 * request's start and end dates.
	 */
	private String mVolumeTradeStartTime, mVolumeTradeEndTime;
	/**
	 * Shown by refreshViews. The query callbacks write their text straight to the view and leave
	 * this field unchanged, so a later refreshViews resets the label to this value.
	 */
	private String mVolumeTradeInfo = "";
	private DatePickerDialog mVolumeTradeStartPicker, mVolumeTradeEndPicker;

	private String mViewCountStartTime, mViewCountEndTime;
	private String mViewCountInfo = "";
	private DatePickerDialog mViewCountStartPicker, mViewCountEndPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_data);

		initTimeFilter();
	}

	@Override
	protected void findViews() {
		// Each clickable label registers this activity, and onClick tells them apart by view id.
		vVolumeTradeStart = (TextView) findViewById(R.id.merchant_data_volumetrade_start);
		vVolumeTradeStart.setOnClickListener(this);
		vVolumeTradeEnd = (TextView) findViewById(R.id.merchant_data_volumetrade_end);
		vVolumeTradeEnd.setOnClickListener(this);
		vVolumeTradeQuery = (TextView) findViewById(R.id.merchant_data_volumetrade_query);
		vVolumeTradeQuery.setOnClickListener(this);
		vVolumeTradeInfo = (TextView) findViewById(R.id.merchant_data_volumetrade_info);

		vViewCountStart = (TextView) findViewById(R.id.merchant_data_viewcount_start);
		vViewCountStart.setOnClickListener(this);
		vViewCountEnd = (TextView) findViewById(R.id.merchant_data_viewcount_end);
		vViewCountEnd.setOnClickListener(this);
		vViewCountQuery = (TextView) findViewById(R.id.merchant_data_viewcount_query);
		vViewCountQuery.setOnClickListener(this);
		vViewCountInfo = (TextView) findViewById(R.id.merchant_data_viewcount_info);
	}

	@Override
	protected void initViews() {
		vTitle.setText("\u6570\u636e\u7edf\u8ba1");

		// Fills the date fields and pickers first, so refreshViews has dates to put into the
		// labels.
		initTimeFilter();
		refreshViews();
	}

	@Override
	protected void refreshViews() {
		vVolumeTradeStart.setText(mVolumeTradeStartTime);
		vVolumeTradeEnd.setText(mVolumeTradeEndTime);
		vVolumeTradeInfo.setText(mVolumeTradeInfo);

		vViewCountStart.setText(mViewCountStartTime);
		vViewCountEnd.setText(mViewCountEndTime);
		vViewCountInfo.setText(mViewCountInfo);
	}

	@Override
	protected void doRequestData() {
	}

	/**
	 * Puts a fixed heading and a blank line before the result text.
	 */
	private String displayInfo(String info) {
		return "\u67e5\u8be2\u7ed3\u679c:\n\n" + info;
	}

	/**
	 * Computes today and the same day one month earlier, stores them as the default range of both
	 * sections, and builds four pickers that open at those dates. Calendar months are zero-based,
	 * so they are raised by one for formatting and lowered by one again for the pickers.
	 */
	private void initTimeFilter() {
		// 默认两个时间，初始从最近1个月的，到当前时间
		Calendar now = Calendar.getInstance();
		int nowy = now.get(Calendar.YEAR);
		int nowm = now.get(Calendar.MONTH) + 1; // MONTH 语义从0开始
		int nowd = now.get(Calendar.DAY_OF_MONTH);

		// Going back from January also moves the year back. A day the previous month lacks is
		// clamped to that month's last day, e.g. the 31st becomes the 30th when going back into a
		// 30-day month.
		now.add(Calendar.MONTH, -1); // 一个月之前
		int y1 = now.get(Calendar.YEAR);
		int m1 = now.get(Calendar.MONTH) + 1;
		int d1 = now.get(Calendar.DAY_OF_MONTH);

		// 日期选择时间
		mViewCountStartTime = YsTextUtils.formatTimeText(y1, m1, d1);
		mViewCountEndTime = YsTextUtils.formatTimeText(nowy, nowm, nowd);
		// Both sections start on the same range and differ only once the user picks different
		// dates.
		mVolumeTradeStartTime = mViewCountStartTime;
		mVolumeTradeEndTime = mViewCountEndTime;

		// Each picker is created once and opens first on its default date. Its listener updates
		// both the field and the label, so the next query uses the picked date.
		mViewCountStartPicker = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// monthOfYear from the picker is zero-based, hence the +1 to match the
						// format used for the defaults.
						mViewCountStartTime = YsTextUtils.formatTimeText(year,
								monthOfYear + 1, dayOfMonth);
						vViewCountStart.setText(mViewCountStartTime);
					}
				}, y1, m1 - 1, d1);
		mVolumeTradeStartPicker = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						mVolumeTradeStartTime = YsTextUtils.formatTimeText(
								year, monthOfYear + 1, dayOfMonth);
						vVolumeTradeStart.setText(mVolumeTradeStartTime);
					}
				}, y1, m1 - 1, d1);

		mViewCountEndPicker = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						mViewCountEndTime = YsTextUtils.formatTimeText(year,
								monthOfYear + 1, dayOfMonth);
						vViewCountEnd.setText(mViewCountEndTime);
					}
				}, nowy, nowm - 1, nowd);
		mVolumeTradeEndPicker = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						mVolumeTradeEndTime = YsTextUtils.formatTimeText(year,
								monthOfYear + 1, dayOfMonth);
						vVolumeTradeEnd.setText(mVolumeTradeEndTime);
					}
				}, nowy, nowm - 1, nowd);
	}

	@Override
	public void onClick(View v) {
		// Only the six views registered in findViews reach here; any other id is ignored.
		switch (v.getId()) {
		case R.id.merchant_data_volumetrade_start:
			mVolumeTradeStartPicker.show();
			break;
		case R.id.merchant_data_volumetrade_end:
			mVolumeTradeEndPicker.show();
			break;
		case R.id.merchant_data_volumetrade_query:
			actionQueryVolumeTrade();
			break;

		case R.id.merchant_data_viewcount_start:
			mViewCountStartPicker.show();
			break;
		case R.id.merchant_data_viewcount_end:
			mViewCountEndPicker.show();
			break;
		case R.id.merchant_data_viewcount_query:
			actionQueryViewCount();
			break;

		default:
			break;
		}
	}

	private void actionQueryVolumeTrade() {
		// A range that isVailTimeInterval rejects only shows a toast, and no request is sent.
		if (!YsTextUtils.isVailTimeInterval(mVolumeTradeStartTime,
				mVolumeTradeEndTime)) {
			mAction.toast("\u5f00\u59cb\u65f6\u95f4\u4e0d\u80fd\u5927\u4e8e\u7ed3\u675f\u65f6\u95f4");
		} else {
			ReqMerchantData data = new ReqMerchantData();
			BaseRequest.pack(data);
			data.setStartdate(mVolumeTradeStartTime);
			data.setEnddate(mVolumeTradeEndTime);
			// Trade volume and view count use the same request type and differ only in endpoint
			// and callback.
			Api.postReqMerchantTrade(data, new VolumeTradeCall(mAction));
		}
	}

	private void actionQueryViewCount() {
		if (!YsTextUtils.isVailTimeInterval(mViewCountStartTime,
				mViewCountEndTime)) {
			mAction.toast("\u5f00\u59cb\u65f6\u95f4\u4e0d\u80fd\u5927\u4e8e\u7ed3\u675f\u65f6\u95f4");
		} else {
			ReqMerchantData data = new ReqMerchantData();
			BaseRequest.pack(data);
			data.setStartdate(mViewCountStartTime);
			data.setEnddate(mViewCountEndTime);
			Api.postReqMerchantViewCount(data, new ViewCountCall(mAction));
		}
	}

	// 商家流水
	class VolumeTradeCall extends JsonCallBack {
		public VolumeTradeCall(IBaseAction action) {
			super(action);
		}

		@Override
		public void handleFail(HttpException he, String content) {
			// Failure blanks only the trade result; the chosen dates stay.
			vVolumeTradeInfo.setText("");
		}

		@Override
		public void handleSuccess(ResponseInfo<String> response) {
			try {
				// Both queries parse into RespViewCount and read getTotal. A null or malformed
				// body throws here and falls through to handleFail.
				RespViewCount resp = YsTextUtils.GSON.fromJson(response.result,
						RespViewCount.class);
				if (resp.isSuccess()) {
					// The total is shown in yuan, wrapped by displayInfo.
					vVolumeTradeInfo.setText(displayInfo("店铺流水: " + resp.getTotal() + " 元"));
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached when parsing failed or the response was not a success, so any bad reply
			// clears the result.
			handleFail(null, null);
		}
	}

	// 商家访问量
	class ViewCountCall extends JsonCallBack {
		public ViewCountCall(IBaseAction action) {
			super(action);
		}

		@Override
		public void handleFail(HttpException he, String content) {
			// Failure blanks only the view-count result; the chosen dates stay.
			vViewCountInfo.setText("");
		}

		@Override
		public void handleSuccess(ResponseInfo<String> response) {
			try {
				RespViewCount resp = YsTextUtils.GSON.fromJson(response.result,
						RespViewCount.class);
				if (resp.isSuccess()) {
					// The total is shown with a fixed label and unit, wrapped by displayInfo.
					vViewCountInfo.setText(displayInfo("\u5e97\u94fa\u6d4f\u89c8\u6b21\u6570: "
							+ resp.getTotal() + " \u6b21"));
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Reached on a parse error or a non-success reply, which clears the view-count result.
			handleFail(null, null);
		}
	}
}
