/*
 * An enum that pairs each fixed title string with a code string and looks up a code by exact
 * title. Each constant holds its title and code in fields set by the constructor. getCodeByTitle
 * scans every constant's current title. The setters change that data for every user of the
 * constant for the rest of the run, so a changed title or code also changes later lookups and
 * toString output.
 */
package com.peldarix.d2clibrary.modules.travelrecord.bean;

/**
 * Maps page and feature titles to their tracking codes.
 */

public enum TitleToCode {
    /**
     * Constants are not in numeric order of their names, so values() and ordinal() follow this
     * written order. That order also decides which match getCodeByTitle finds first.
     */
    TYPE2("账号登录页面","app_p_00101"),
    TYPE3("消息中心","app_p_07200"),
    TYPE4("车况报告-首页","app_p_02600"),
    TYPE12("地图-导航到车","app_f_06800"),
    TYPE13("下发POI","app_f_07000"),
    TYPE23("关于我们","app_p_08602"),
    TYPE24("修改密码页面","app_p_09901"),
    /**
     * This code is plain digits rather than the prefixed form the other constants use, so callers
     * should not assume every code shares a prefix.
     */
    TYPE26("离车导航（最后一公里导航）","1026"),
    TYPE27("环保驾驶-首页","app_p_02300"),
    TYPE28("爱车追踪-地图","app_p_05800"),
    TYPE29("个人中心-自助激活","app_p_08604"),
    TYPE33("设置","app_p_08601"),
    TYPE36("首页","app_p_10402"),
    TYPE39("个人中心-车载wifi","app_p_08609"),
    TYPE54("缓存清理","app_f_10200"),
    TYPE55("版本更新","app_f_10100"),
    TYPE57("备件查询-首页","app_p_04600"),
    TYPE40("紧急救援-首页","app_p_04200"),
    TYPE41("救援记录查询","app_p_04500"),
    TYPE51("修改预留手机号页面","app_p_10001"),
    TYPE60("预约记录查询","app_p_04100"),
    TYPE61("退出登录","app_f_10300"),
    TYPE62("维保预约-首页","app_f_03400"),
    TYPE63("维保预约-车况报告","app_f_03700"),
    TYPE64("维保预约—选网点","app_p_03800"),
    TYPE65("维保预约—填信息","app_p_03900"),
    TYPE66("维保预约—提交","app_f_04000"),
    TYPE67("远控功能-首页","app_p_04900"),
    TYPE68("预约空调页面","app_p_05001"),
    TYPE69("预约充电页面","app_p_05002"),
    TYPE70("远控功能-修改PIN码","app_f_05100"),
    TYPE71("远控功能-修改安全问题","app_f_05200"),
    TYPE72("行程记录-地图-首页","app_p_01700"),
    TYPE73("行程记录-列表-首页","app_p_01900"),
    TYPE74("流量查询-音乐","app_p_03100"),
    TYPE75("流量查询-广播","app_p_03200"),
    TYPE76("流量查询-WIFI","app_p_03300"),
    TYPE77("首页功能自定义页面","app_p_10401"),
    TYPE78("地图首页","app_p_06100"),
    TYPE79("地图-搜索","app_p_06200"),
    TYPE80("经销商查询-地图","app_p_06400"),
    TYPE81("充电桩查询-地图","app_f_06600"),
    TYPE82("探索发现-寻车","app_p_06801"),
    TYPE83("地图-我的收藏","app_p_06900"),
    TYPE84("消息中心-系统消息","app_p_07800"),
    TYPE85("消息中心-最新活动","app_p_07300"),
    TYPE86("消息中心-维保预约","app_p_07400"),
    TYPE87("消息中心-救援服务","app_p_07500"),
    TYPE88("消息中心-增值服务助手","app_p_07600"),
    TYPE89("商城首页","app_p_05300"),
    TYPE90("流量商城","app_f_05400"),
    TYPE91("备件商城","app_f_05500"),
    TYPE92("品牌活动","app_f_05600"),
    TYPE93("个人中心-时间轴","app_p_08500"),
    TYPE94("个人中心-详细","app_p_08600"),
    TYPE95("爱车追踪-个人中心","app_p_05900"),
    TYPE96("设置个人资料","app_p_09700"),
    TYPE97("维保预约-个人中心","app_f_03500"),
    TYPE98("紧急救援-个人中心","app_p_04300"),
    TYPE99("充电桩查询-个人中心","app_f_06700"),
    TYPE100("经销商查询-个人中心","app_p_06500"),
    TYPE101("流量查询-个人中心","app_p_02900"),
    TYPE102("个人中心-车况报告","app_p_02700"),
    TYPE103("行程记录-地图-个人中心","app_p_01800"),
    TYPE104("行程记录-列表-个人中心","app_p_02000"),
    TYPE105("车型推介","app_p_00400"),
    TYPE106("预约试驾-首页","app_f_00500"),
    TYPE107("我的爱车","app_p_08800"),
    TYPE108("个人中心-添加爱车","app_p_08603"),
    TYPE109("个人中心-车牌号码","app_p_08607"),
    TYPE110("个人中心-爱车昵称","app_p_08608"),
    TYPE111("保养记录","app_p_08900"),
    TYPE112("个人中心-发票与合同","app_p_08605"),
    TYPE113("个人中心-实名认证","app_p_08606"),
    TYPE144("备件查询-个人中心","app_p_04700"),
    TYPE145("消息中心-远控消息","app_p_07700"),
    TYPE146("充电记录","app_p_09000"),
    TYPE147("预约试驾-个人中心","app_p_00600"),
    TYPE160("远控体验界面","app_p_00801"),
    TYPE161("远控功能-设置","app_p_05000"),
    TYPE162("忘记密码","app_p_09801"),
    TYPE163("环保驾驶-个人中心","app_p_02400"),
    TYPE118("地图-安全助手电话拨打","app_f_07100"),
    TYPE120("预约试驾-提交","app_f_00700"),
    TYPE121("已读-系统消息","app_f_08400"),
    TYPE122("已读-最新活动","app_f_07900"),
    TYPE123("已读-维保预约","app_f_08000"),
    TYPE124("已读-救援服务","app_f_08100"),
    TYPE125("已读-增值服务助手","app_f_08200"),
    TYPE126("微信分享","app_f_10500"),
    TYPE127("QQ分享","app_f_10600"),
    TYPE128("行程记录-模式切换","app_f_02100"),
    TYPE131("流量查询-首页","app_p_02800"),
    TYPE132("备件扫码","app_f_04800"),
    TYPE133("活动报名人次","app_f_05700"),
    TYPE134("首页功能自定义","app_f_10400"),
    TYPE138("添加爱车","app_f_09100"),
    TYPE139("上传实名照片","app_f_09200"),
    TYPE140("上传发票合同","app_f_09300"),
    TYPE141("忘记密码功能","app_f_09800"),
    TYPE142("自动登录","app_f_00300"),
    TYPE143("地图-搜周边","app_f_06300"),
    TYPE164("账号登录","app_f_00100"),
    TYPE165("验证码登录","app_f_00200"),
    TYPE166("流量查询-商城首页","app_f_03000"),
    TYPE167("爱车追踪-拨打电话","app_f_06000"),
    TYPE168("已读-远控消息","app_f_08300"),
    TYPE169("修改密码提交","app_f_09900"),
    TYPE170("修改预留手机号提交","app_f_10000"),
    TYPE171("个人中心显示模式切换","app_f_08700"),
    TYPE172("设置车牌号","app_f_09400"),
    TYPE173("设置爱车昵称","app_f_09500"),
    TYPE174("设置车载WIFI","app_f_09600"),
    TYPE175("行程记录-分享","app_f_02200"),
    TYPE176("环保驾驶-分享","app_f_02500"),
    TYPE148("朋友圈分享","app_f_10700"),
    TYPE149("QQ空间分享","app_f_10800"),
    TYPE150("远控体验-首页上锁","app_f_00900"),
    TYPE151("远控体验-首页开启空调","app_f_01000"),
    TYPE152("远控体验-首页寻车","app_f_01100"),
    TYPE153("远控体验-首页","app_f_00800"),
    TYPE154("远控体验-上锁","app_f_01200"),
    TYPE155("远控体验-解锁","app_f_01300"),
    TYPE156("远控体验-寻车","app_f_01400"),
    TYPE157("远控体验-空调开启","app_f_01500"),
    TYPE158("远控体验-空调关闭","app_f_01600"),
    TYPE159("紧急救援拨打电话","app_f_04400"),
    TYPE114("维保预约-经销商查询","app_f_03600");
    /**
     * These fields are not final, so they can be changed at runtime through the setters.
     */
    private String title;
    private String code;

    /**
     * Arguments are stored without any checks, so a null title or code would be kept as is.
     */
    private TitleToCode(String title, String code){
        this.title = title;
        this.code = code;
    }

    @Override
    public String toString() {
        return code+"_"+name();
    }

    public String getTitle() {
        return title;
    }

    /**
     * Changes the title on the single shared constant. After this, getCodeByTitle no longer finds
     * the old title, and it may match a different constant if two now share one.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    /**
     * Changes the code for every holder of this constant, including later toString and
     * getCodeByTitle results.
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Compares the title exactly and case-sensitively against each constant in declaration order,
     * and returns the first match's code. A null title throws NullPointerException because equals
     * is called on it.
     */
    public static String getCodeByTitle(String title){
        for(TitleToCode c:TitleToCode.values()){
            // Calling equals on the argument rather than on the stored title means a constant
            // whose title was set to null is skipped, not a cause of failure.
            if(title.equals(c.getTitle())){
                return c.getCode();
            }
        }
        // "-1" is returned when no title matches, including for an empty string, so callers must
        // check for it rather than for null.
        return "-1";
    };
}
