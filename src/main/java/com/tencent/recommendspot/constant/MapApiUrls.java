/*
 * Builds the map web-service endpoint URLs for search, fences and tpp search by appending fixed
 * paths to one base URL resolved through ServerConfig.url.
 */
package com.tencent.recommendspot.constant;

import com.velsabex.android.config.ServerConfig;

public class MapApiUrls {
	static String baseUrl = ServerConfig.url("https://apis.map.qq.com/");
	//搜索服务
	public static final String searchUrl = baseUrl + "ws/tpp/v1/search";
	public static final String fencesUrl = baseUrl + "ws/tls/v1/tpp/fences";

	public static final String tppSearchUrl = baseUrl + "ws/tls/v1/tpp/search";

}
