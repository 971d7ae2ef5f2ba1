/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): a request handed to IWXAPI. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
