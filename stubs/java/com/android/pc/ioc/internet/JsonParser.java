// Stand-in for the annotation IOC framework com.android.pc (JsonParser), written from its callers.
package com.android.pc.ioc.internet;

import org.json.JSONObject;

/**
 * The app's reading of a reply (its class is named by the Ioc config json_parser). For each reply
 * the client calls isSecure, then decrypt when secure, then handle_json_result (the success
 * flag), then handle_json_content (the JSON the bean is read from).
 */
public abstract class JsonParser {

	public abstract boolean isSecure(ResponseEntity responseEntity);

	public abstract void decrypt(ResponseEntity responseEntity);

	public abstract boolean handle_json_result(ResponseEntity responseEntity);

	public abstract JSONObject handle_json_content(ResponseEntity responseEntity);
}
