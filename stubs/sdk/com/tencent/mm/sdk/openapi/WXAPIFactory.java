// Stand-in for the old WeChat SDK's WXAPIFactory, a billing stand-in: no WeChat app is reached. A PayReq is
// answered by starting <packageName>.wxapi.WXPayEntryActivity with the answer in its Intent, which
// handleIntent there decodes into a PayResp. Every payment answers unpaid (errCode -2, user cancel)
// unless a test has set nextPayResult for that one payment.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	public static final int UNPAID = -2;
	/** errCode of the next payment's answer; only tests set it; reset to UNPAID once used. */
	public static int nextPayResult = UNPAID;

	private static final String EXTRA_TYPE = "_wxapi_resp_type";
	private static final String EXTRA_ERRCODE = "_wxapi_resp_errcode";
	private static final String EXTRA_PREPAYID = "_wxapi_resp_prepayid";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				// Only a PayReq is answered here; the real SDK passes other requests, such as
				// login or sharing, on to WeChat.
				if (!(req instanceof PayReq)) return false;
				int errCode = nextPayResult;
				nextPayResult = UNPAID;
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(EXTRA_TYPE, req.getType());
				intent.putExtra(EXTRA_ERRCODE, errCode);
				intent.putExtra(EXTRA_PREPAYID, ((PayReq) req).prepayId);
				context.startActivity(intent);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != 5) return false;
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, UNPAID);
				resp.prepayId = intent.getStringExtra(EXTRA_PREPAYID);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
