/* Stand-in for the TradPlus SDK's push event record base (the SDK is not served): the fields of an event sent to PushCenter. */
package com.tradplus.ads.pushcenter.reqeust;

import android.content.Context;

public class BasePushRequest {
    private final String ev;
    private final long createTime = System.currentTimeMillis();
    private String luid, as, asu, ec, fill, lt, rt, cf, emsg, iar;

    public BasePushRequest(Context context, String ev) {
        this.ev = ev;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setLuid(String luid) {
        this.luid = luid;
    }

    public void setAs(String as) {
        this.as = as;
    }

    public void setAsu(String asu) {
        this.asu = asu;
    }

    public void setEc(String ec) {
        this.ec = ec;
    }

    public void setFill(String fill) {
        this.fill = fill;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public void setCf(String cf) {
        this.cf = cf;
    }

    public void setEmsg(String emsg) {
        this.emsg = emsg;
    }

    public void setIar(String iar) {
        this.iar = iar;
    }
}
