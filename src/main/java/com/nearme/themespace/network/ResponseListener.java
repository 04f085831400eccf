package com.nearme.themespace.network;

/**
 * 请求接口回调
 */
public interface ResponseListener<T> {
	/**
	 * 请求成功
	 * @param data 请求到的数据
	 */
	void onSuccess(T data);

	/**
	 * 请求失败
	 * 
	 * @param errorCode 错误码
	 */
	void onError(int errorCode);

}
