/* Stand-in for the TradPlus SDK's FSNetWorkSetting (the SDK is not served): one network of a unit's waterfall. */
package com.tradplus.ads.network;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FSNetWorkSetting implements Serializable {
    private String name = "";
    private String id = "";
    private String customClass;
    private Map<String, String> config2 = new HashMap<>();
    private int draw_type;
    private String[] imp2;
    private String[] clk2;
    private String[] videoFin2;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getCustomClass() {
        return customClass;
    }

    public Map<String, String> getConfig2() {
        return config2;
    }

    public int getDraw_type() {
        return draw_type;
    }

    public String[] getImp2() {
        return imp2;
    }

    public String[] getClk2() {
        return clk2;
    }

    public String[] getVideoFin2() {
        return videoFin2;
    }
}
