/*
 * Holds one query result as seven strings: total, used and remaining values, plus used and
 * remaining values for a recreation group and a WIFI group. Nothing links the fields. For example,
 * nothing checks that totalFlow equals useFlowCount plus surplusFlow. Unlike the envelope classes
 * nearby, it does not implement Serializable, so Java serialization of an instance fails.
 */
package com.peldarix.d2clibrary.modules.queryflow.model.entity;

/**
 * 流量查询实体类
 */
public class SimFlowQueryResDataVO {
    /**
     * 流量总量
     */
    private String totalFlow;
    /**
     * 已经使用流量
     */
    private String useFlowCount;
    /**
     * 剩余流量
     */
    private String surplusFlow;


    /**********apn2 流量数据属性**********/
    /**
     * 游乐流量已用
     */
    private String recreationUsedFlow;
    /**
     * 游乐流量剩余
     */
    private String recreationSurplusFlow;
    /**
     * WIFI流量已用
     */
    private String wifiUsedFlow;
    /**
     * WIFI流量剩余
     */
    private String wifiSurplusFlow;

    /**
     * Getters return the stored string as is, and null when it was never set.
     */
    public String getTotalFlow() {
        return totalFlow;
    }

    /**
     * Setters store the value with no parsing or checks, so any text is accepted, including empty
     * or null.
     */
    public void setTotalFlow(String totalFlow) {
        this.totalFlow = totalFlow;
    }

    public String getUseFlowCount() {
        return useFlowCount;
    }

    public void setUseFlowCount(String useFlowCount) {
        this.useFlowCount = useFlowCount;
    }

    public String getSurplusFlow() {
        return surplusFlow;
    }

    public void setSurplusFlow(String surplusFlow) {
        this.surplusFlow = surplusFlow;
    }

    public String getRecreationUsedFlow() {
        return recreationUsedFlow;
    }

    public void setRecreationUsedFlow(String recreationUsedFlow) {
        this.recreationUsedFlow = recreationUsedFlow;
    }

    public String getRecreationSurplusFlow() {
        return recreationSurplusFlow;
    }

    public void setRecreationSurplusFlow(String recreationSurplusFlow) {
        this.recreationSurplusFlow = recreationSurplusFlow;
    }

    public String getWifiUsedFlow() {
        return wifiUsedFlow;
    }

    public void setWifiUsedFlow(String wifiUsedFlow) {
        this.wifiUsedFlow = wifiUsedFlow;
    }

    public String getWifiSurplusFlow() {
        return wifiSurplusFlow;
    }

    public void setWifiSurplusFlow(String wifiSurplusFlow) {
        this.wifiSurplusFlow = wifiSurplusFlow;
    }
}
