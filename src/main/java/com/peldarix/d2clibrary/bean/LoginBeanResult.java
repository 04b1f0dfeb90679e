package com.peldarix.d2clibrary.bean;

import java.io.Serializable;

/**
 * Login result. Every field is a String, flags and counts included, so callers compare or parse
 * text. Fields are public and also have getters and setters; both paths read and write the same
 * field. With no explicit serialVersionUID, adding, removing or retyping a field changes the
 * computed one, and instances serialized before that change no longer deserialize.
 */
public class LoginBeanResult implements Serializable {

    /**
     * 授权码
     */
    public String authorityCode;
    /**
     * 初始密码
     */
    public String initPassword;
    /**
     * 是否同意免责声明
     */
    public String isAgree;
    /**
     *  是否请求T—SERVER
     */
    public String isTServer;
    /**
     * 职位名称
     */
    public String positionName;
    /**
     * token
     */
    public String token;
    /**
     * User Id
     */
    public String userId;
    /**
     * 用户名
     */
    public String userName;
    /**
     * 用户类型
     */
    public String userType;
    /**
     * 引导类型[1:交付指导][2:SAV引导][0:未引导]
     */
    public String atbType;
    /**
     * 距离上次修改密码至今月份数
     */
    public String needUpdatePwdMonth;
    /**
     * 售后车型渠道代码(可选)
     */
    public String ifopenRC;
    /**
     * 售后车型环保参数配置(可选)
     */
    public String ifopenENV;
    /**
     * 售后车型信息(可选)
     */
    public String ifopenCEA;
    /**
     * 埋点用户类型
     */
    public String burialPointUserType;
    /**
     * 售后用户主导品牌
     */
    public String userVehType;
    /**
     * 交付No -> VIN
     */
    public String vin;
    /**
     * 交付No -> 经销渠道
     */
    public String saleSubmodeId;
    /**
     * 微信昵称
     */
    public String nickName;
    /**
     * 微信头像
     */
    public String picUrl;

    /**
     * 获取授权码
     * @return 授权码
     */
    public String getAuthorityCode() {
        return this.authorityCode;
    }

    /**
     * 设置授权码
     * @param authorityCode
     */
    public void setAuthorityCode(String authorityCode) {
        this.authorityCode = authorityCode;
    }

    /**
     * 获取初始密码
     * @return 初始密码
     */
    public String getInitPassword() {
        return this.initPassword;
    }

    /**
     * 设置初始密码
     * @param initPassword
     */
    public void setInitPassword(String initPassword) {
        this.initPassword = initPassword;
    }

    /**
     * 获取是否同意免责声明
     * @return 是否同意免责声明
     */
    public String getIsAgree() {
        return this.isAgree;
    }

    /**
     * 设置是否同意免责声明
     * @param isAgree
     */
    public void setIsAgree(String isAgree) {
        this.isAgree = isAgree;
    }

    /**
     * 获取  是否请求T—SERVER
     * @return  是否请求T—SERVER
     */
    public String getIsTServer() {
        return this.isTServer;
    }

    /**
     * 设置  是否请求T—SERVER
     * @param isTServer
     */
    public void setIsTServer(String isTServer) {
        this.isTServer = isTServer;
    }

    /**
     * 获取职位名称
     * @return  职位名称
     */
    public String getPositionName() {
        return this.positionName;
    }

    /**
     * 设置职位名称
     * @param positionName
     */
    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    /**
     * 获取token
     * @return  token
     */
    public String getToken() {
        return this.token;
    }

    /**
     * 设置token
     * @param token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 获取User Id
     * @return  User Id
     */
    public String getUserId() {
        return this.userId;
    }

    /**
     * 设置User Id
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 获取用户名
     * @return  用户名
     */
    public String getUserName() {
        return this.userName;
    }

    /**
     * 设置用户名
     * @param userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 获取用户类型
     * @return  用户类型
     */
    public String getUserType() {
        return this.userType;
    }

    /**
     * 设置用户类型
     * @param userType
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * 获取引导类型[1:交付指导][2:SAV引导][0:未引导]
     * @return  引导类型[1:交付指导][2:SAV引导][0:未引导]
     */
    public String getAtbType() {
        // Values arrive as the strings "0", "1" or "2", so compare them with equals, not as
        // numbers. Null means no value was set.
        return this.atbType;
    }

    /**
     * 设置引导类型[1:交付指导][2:SAV引导][0:未引导]
     * @param atbType
     */
    public void setAtbType(String atbType) {
        this.atbType = atbType;
    }

    /**
     * 获取距离上次修改密码至今月份数
     * @return  距离上次修改密码至今月份数
     */
    public String getNeedUpdatePwdMonth() {
        // A month count held as text. Parse it before any numeric comparison. A null or
        // non-numeric value makes Integer.parseInt throw.
        return this.needUpdatePwdMonth;
    }

    /**
     * 设置距离上次修改密码至今月份数
     * @param needUpdatePwdMonth
     */
    public void setNeedUpdatePwdMonth(String needUpdatePwdMonth) {
        this.needUpdatePwdMonth = needUpdatePwdMonth;
    }

    /**
     * 获取售后车型渠道代码(可选)
     * @return 售后车型渠道代码(可选)
     */
    public String getIfopenRC() {
        return ifopenRC;
    }

    /**
     * 设置售后车型渠道代码(可选)
     * @param ifopenRC
     */
    public void setIfopenRC(String ifopenRC) {
        this.ifopenRC = ifopenRC;
    }

    /**
     * 获取售后车型环保参数配置(可选)
     * @return 售后车型环保参数配置(可选)
     */
    public String getIfopenENV() {
        return ifopenENV;
    }

    /**
     * 设置售后车型环保参数配置(可选)
     * @param ifopenENV
     */
    public void setIfopenENV(String ifopenENV) {
        this.ifopenENV = ifopenENV;
    }

    /**
     * 获取售后车型信息(可选)
     * @return 售后车型信息(可选)
     */
    public String getIfopenCEA() {
        return ifopenCEA;
    }

    /**
     * 设置售后车型信息(可选)
     * @param ifopenCEA
     */
    public void setIfopenCEA(String ifopenCEA) {
        this.ifopenCEA = ifopenCEA;
    }

    /**
     * 获取埋点用户类型
     * @return 埋点用户类型
     */
    public String getBurialPointUserType() {
        return burialPointUserType;
    }

    /**
     * 设置埋点用户类型
     * @param burialPointUserType
     */
    public void setBurialPointUserType(String burialPointUserType) {
        this.burialPointUserType = burialPointUserType;
    }

    /**
     * 获取售后车型用户主导品牌
     * @return 售后车型用户主导品牌
     */
    public String getUserVehType() {
        return userVehType;
    }

    /**
     * 设置售后车型用户主导品牌
     * @param userVehType
     */
    public void setUserVehType(String userVehType) {
        this.userVehType = userVehType;
    }

    /**
     * VIN taken from the delivery number. It may be null when no delivery applies.
     */
    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Sales channel taken from the delivery number. It is stored as text.
     */
    public String getSaleSubmodeId() {
        return saleSubmodeId;
    }

    public void setSaleSubmodeId(String saleSubmodeId) {
        this.saleSubmodeId = saleSubmodeId;
    }

    /**
     * WeChat nickname. It is plain text and may be null.
     */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * WeChat avatar address, kept as an unchecked string.
     */
    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

}
