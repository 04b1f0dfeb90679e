/*
 * Supplies a fixed list of Chinese point-of-interest keywords (amenities, cuisines, lodging,
 * shops, banks and similar) for the search screen. Each call builds a fresh ArrayList in a set
 * order, so a caller may change its copy without affecting later calls. SearchPeripheryActivity
 * copies the list into its address list in initPageData.
 */
package com.peldarix.d2clibrary.modules.search;

import java.util.ArrayList;
import java.util.List;

public class SearchData {

    /**
     * Returns entries in insertion order, with no sorting and no removal of duplicates. The size
     * therefore counts every add, including a keyword added twice.
     */
    public static List<String> AddressData() {
        // A new list is made on each call and nothing is cached, so every call repeats all the
        // adds.
        List<String> data = new ArrayList<>();
        // The blank lines between groups only help reading; the returned list is flat and keeps no
        // group boundaries.
        data.add("加油站");
        data.add("厕所");
        data.add("卫生间");
        data.add("洗手间");
        data.add("充电桩");
        data.add("洗车");
        data.add("停车场");

        data.add("美食");
        data.add("洗浴");
        data.add("网吧");
        data.add("商场");
        data.add("超市");
        data.add("医院");
        data.add("足疗");
        data.add("快递");
        data.add("药店");
        data.add("KTV");
        data.add("夜店");
        data.add("美容美发");
        data.add("电讯营业厅");
        data.add("电信营业厅");
        data.add("移动营业厅");
        data.add("联通营业厅");

        data.add("快餐");
        data.add("中餐");
        data.add("火锅");
        data.add("咖啡厅");
        data.add("咖啡店");

        data.add("小吃");
        data.add("自助餐");
        data.add("茶餐厅");
        data.add("肯德基");
        data.add("蛋糕店");
        data.add("周黑鸭");
        data.add("糕饼店");

        data.add("绝味鸭脖");
        data.add("日本料理");
        data.add("韩国料理");
        data.add("清真");
        data.add("麦当劳");
        data.add("海底捞");
        data.add("必胜客");
        data.add("蛋糕房");
        data.add("甜品店");
        data.add("冷饮店");
        data.add("奶茶店");
        data.add("火锅自助");
        data.add("星巴克");
        data.add("德克士");


        data.add("宾馆");
        data.add("星级酒店");
        data.add("酒店");
        data.add("快捷酒店");
        data.add("青年旅舍");
        data.add("度假公寓");


        data.add("招待所");
        data.add("钟点房");
        data.add("如家");
        data.add("汉庭");
        data.add("旅馆");
        data.add("三星级");
        data.add("四星级");
        data.add("五星级");
        data.add("维也纳酒店");

        data.add("家庭旅馆");
        data.add("速8");
        data.add("布丁");
        data.add("莫泰");
        data.add("锦江之星");
        data.add("7天");

        data.add("地铁站");
        data.add("公交站");
        data.add("公园");
        data.add("广场");
        data.add("银行");
        // This string was already added in the first group. Both copies stay in the list and both
        // reach the caller.
        data.add("快递");
        data.add("诊所");
        data.add("理发店");
        data.add("学校");
        data.add("宠物");
        data.add("邮局");

        data.add("中通");
        data.add("圆通");
        data.add("申通");
        data.add("顺丰");

        data.add("韵达");
        data.add("民生银行");
        data.add("交通银行");
        data.add("招商银行");
        data.add("中信银行");
        data.add("浦发银行");
        data.add("平安银行");
        data.add("华夏银行");

        data.add("兴业银行");
        data.add("图书馆");
        data.add("步行街");

        data.add("便利店");
        data.add("五金店");
        data.add("万达");
        data.add("万达广场");
        data.add("书店");
        data.add("花店");
        data.add("沃尔玛");
        data.add("家乐福");
        data.add("大润发");
        data.add("物美");
        data.add("华润万家");
        data.add("眼镜店");
        data.add("海澜之家");
        data.add("文具店");
        data.add("家具城");
        data.add("菜市场");
        data.add("水果批发市场");
        data.add("批发市场");
        data.add("邮政储蓄");
        data.add("服装城");
        data.add("健身房");
        data.add("派出所");
        data.add("中国银行");
        data.add("旅行社");
        data.add("工商银行");
        data.add("农业银行");
        data.add("建设银行");
        data.add("动物园");
        data.add("植物园");
        data.add("体育馆");
        data.add("修车");
        data.add("中石化");
        data.add("驾校");
        data.add("加气站");
        data.add("服务区");

        data.add("鲁菜");
        data.add("川菜");
        data.add("粤菜");
        data.add("淮扬菜");
        data.add("闽菜");
        data.add("浙江菜");
        data.add("湘菜");
        data.add("徽菜");
        data.add("京菜");
        data.add("鄂菜");
        data.add("西北菜");
        data.add("海鲜");
        data.add("东北菜");
        data.add("素食");
        data.add("烤肉");
        data.add("西餐");
        data.add("茶艺馆");
        data.add("全聚德");
        data.add("创意菜");
        data.add("新疆菜");

        // Added last, after the cuisine group, so it ends up at the tail of the list rather than
        // next to 充电桩 near the top.
        data.add("充电站");
        // Returned as a mutable ArrayList typed as List. initPageData bulk-copies it with addAll
        // rather than keeping the reference.
        return data;

    }
}
