// Stand-in for the old WeChat SDK's BaseResp: WeChat's answer to a request (errCode 0 ok, -1 error, -2 user cancel).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
