// Stand-in for Adjust's SDK (ad attribution with its own server).
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
}
