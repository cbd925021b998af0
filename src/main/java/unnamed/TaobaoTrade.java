/*
 * Wraps the Alibc trade SDK to open a product or trade URL. It is reached through a lazily created
 * singleton. The two openTradePage variants build display and taoke parameters with different
 * fallback settings, then both delegate to openTrade, which performs the single SDK call. The
 * first variant drops the trade result, while the second hands it to a caller-supplied callback.
 */
package unnamed;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

/**
 * 淘宝 SDK 交易封装
 */
public class TaobaoTrade {

	public static TaobaoTrade instance;

	private TaobaoTrade() {
	}

	/**
	 * Creates the instance on first call and returns that same object afterwards.
	 */
	public static TaobaoTrade getInstance() {
		if (instance == null) {
			instance = new TaobaoTrade();
		}
		return instance;
	}

	/**
	 * Opens automatically, preferring the taobao client. If the native open fails, it jumps to the
	 * H5 page. Its callback receives success and failure results but does nothing with them.
	 */
	public void openTradePage(Activity activity, String itemUrl) {
		AlibcShowParams showParams = new AlibcShowParams();
		showParams.setOpenType(OpenType.Auto);
		showParams.setClientType("taobao");
		showParams.setBackUrl("alisdk://");
		showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

		AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
		taokeParams.setPid("YOUR_TAOKE_PID");
		taokeParams.setAdzoneid("YOUR_ADZONE_ID");

		openTrade(activity, itemUrl, showParams, taokeParams, new AlibcTradeCallback() {
			@Override
			public void onTradeSuccess(AlibcTradeResult result) {

			}

			@Override
			public void onFailure(int code, String msg) {

			}
		});
	}

	/**
	 * Differs from openTradePage in its failure handling. When the native open fails, the NONE
	 * mode is set in place of the H5 jump, a degrade URL and a page title are supplied, and
	 * outcomes go to the caller's callback.
	 */
	public void openTradePageWithCallback(Activity activity, String itemUrl, AlibcTradeCallback callback) {
		AlibcShowParams showParams = new AlibcShowParams();
		showParams.setOpenType(OpenType.Auto);
		showParams.setClientType("taobao");
		showParams.setBackUrl("alisdk://");
		showParams.setDegradeUrl("https://mos.m.taobao.com/activity_newer");
		showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
		showParams.setTitle("贝贝省钱想省就省");

		AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
		taokeParams.setPid("YOUR_TAOKE_PID");
		taokeParams.setAdzoneid("YOUR_ADZONE_ID");

		openTrade(activity, itemUrl, showParams, taokeParams, callback);
	}

	/**
	 * Passes "trade" as the second argument and fresh WebViewClient and WebChromeClient objects.
	 * The two remaining optional arguments are null, and the supplied callback goes through
	 * unchanged.
	 */
	public void openTrade(Activity activity, String itemUrl, AlibcShowParams showParams,
						  AlibcTaokeParams taokeParams, AlibcTradeCallback callback) {
		AlibcTrade.openByUrl(activity, "trade", itemUrl, null, new WebViewClient(),
				new WebChromeClient(), showParams, taokeParams, null, callback);
	}
}
