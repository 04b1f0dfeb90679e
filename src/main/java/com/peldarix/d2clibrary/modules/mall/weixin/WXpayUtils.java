/*
 * Static helpers for WeChat payment: a lazily created IWXAPI, a random nonce string, and a
 * timestamp in seconds.
 */
package com.peldarix.d2clibrary.modules.mall.weixin;

import com.peldarix.d2clibrary.ApplicationProvider;
import com.peldarix.d2clibrary.utils.MD5;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Random;

/**
 * 微信支付相关工具方法
 *
 */

public class WXpayUtils {

	private static  PayReq req; //微信支付的数据载体对象
	private static IWXAPI iwxapi;

	/**
	 * 获取IWXAPI对象，用于跟微信做交互的api对象，
	 *
	 */
	public static IWXAPI getWXAPI() {
		// The API, and the PayReq held beside it, are created once on the first call and reused
		// after that. Registration uses ApplicationProvider.APP_ID.
		if (iwxapi == null) {
			iwxapi = WXAPIFactory.createWXAPI(ApplicationProvider.context, null);
			req=new PayReq();
			iwxapi.registerApp(ApplicationProvider.APP_ID); // 将该app注册到微信
		}

		return iwxapi;
	}
	/**
	 * 生成随机字符串
	 * 对随机数字符串的字节计算MD5摘要
	 * @return MD5摘要字符串
	 */
	public static String genNonceStr() {
		Random random = new Random();
		// The nonce is the MD5 of a random integer from 0 to 9999, so only 10,000 distinct values
		// are possible.
		return MD5.GetMD5Code(String.valueOf(random.nextInt(10000))); //对随机数计算MD5摘要
	}

	/**
	 * 当前系统时间戳（秒）
	 */
	public static long genTimeStamp() {
		// Milliseconds are divided by 1000 with truncation, so 1234567 ms becomes 1234 s.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 判断是否可以去调用微信支付（是否安装了微信）
	 */
	private static boolean judgeCanGo() { //去调用微信支付
		// 确保IWXAPI已初始化
		getWXAPI();
		// 判断手机是否安装了微信
		if (!iwxapi.isWXAppInstalled()) { //未安装微信
			return false;
		} else { //安装了微信

			return true;
		}
	}
}
