package com.yanzhenjie.nohttp;

/**
 * Stand-in for NoHttp (com.yanzhenjie.nohttp), which is not served: the HTTP methods the app uses.
 */
public enum RequestMethod {
	GET,
	POST
}
