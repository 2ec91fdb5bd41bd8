/*
 * Response-handling hooks for the network layer. isSecure reads a "secure" flag, and decrypt
 * replaces the hex "content" with decrypted JSON. handle_json_result maps returnNo to success and
 * stores returnInfo as the message, and handle_json_content returns the "content" object. All four
 * work on the JSONObject held by the ResponseEntity, so handle_json_content only sees an object
 * for an encrypted reply if decrypt has already rewritten "content".
 */
package com.wellebex.ticket.sichuan.base;

import com.android.pc.ioc.internet.JsonParser;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.AES256Encryption;
import com.android.pc.utilsplus.JsonUtils;
import com.android.pc.utilsplus.StringUtils;
import com.wellebex.ticket.sichuan.application.MainApplication;
import com.wellebex.ticket.sichuan.utils.LogUtils;

import org.json.JSONObject;

public class TicketJsonParser extends JsonParser {

	@Override
	public boolean isSecure(ResponseEntity responseEntity) {
		JSONObject result = responseEntity.getContentJson();
		// 是否加密
		if (JsonUtils.getInt(result, "secure") == 1) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public void decrypt(ResponseEntity responseEntity) {
		JSONObject result = responseEntity.getContentJson();
		// 解密
		try {
			// AES256解密
			String content = JsonUtils.getStr(result, "content");
			// The key string is turned into bytes with the platform default charset, and content
			// is parsed from hex text into bytes before decryption.
			String aesKey = MainApplication.getInstance().getAESKey();
			String decryptString = AES256Encryption.decrypt(
					AES256Encryption.hexStringToBytes(content), aesKey.getBytes());

			// If decryption yields an empty string, "content" stays as the hex text. Any exception
			// skips setContentJson and removes "content", so undecrypted text is not passed on.
			if (StringUtils.isStrNotEmpty(decryptString)) {
				// The decrypted text must be a JSON object; an array or plain text makes the
				// constructor throw and sends control to the catch.
				result.put("content", new JSONObject(decryptString));
			}
			LogUtils.getInstance().response(
					responseEntity.getContext(),
					"=============\u54cd\u5e94\u7ed3\u679c==============");
			LogUtils.getInstance().response(
					responseEntity.getContext(),
					"\u8bf7\u6c42\u5730\u5740\uff1a"
							+ responseEntity.getUrl());
			LogUtils.getInstance().response(
					responseEntity.getContext(),
					"\u89e3\u5bc6\u540e\u54cd\u5e94\u7ed3\u679c\uff1a"
							+ result.toString(4));
			responseEntity.setContentJson(result);
		} catch (Exception e) {
			e.printStackTrace();
			result.remove("content");
		} 
	}
	
	@Override
	public boolean handle_json_result(ResponseEntity responseEntity) {
		JSONObject result = responseEntity.getContentJson();
		// 处理结果
		boolean success=false;
		// Only a returnNo equal to the string "0000" counts as success. The message is taken from
		// returnInfo whether or not the call succeeded.
		if (JsonUtils.getStr(result, "returnNo") != null
				&& JsonUtils.getStr(result, "returnNo").equals("0000")) {
			success=true;
		}
		
		LogUtils.getInstance().response(responseEntity.getContext(),
				"returnNo\u7ed3\u679c\uff1a"+ JsonUtils.getStr(result, "returnNo"));
		
		responseEntity.setMessage(JsonUtils.getStr(result, "returnInfo"));
		
		return success;
	}
	
	@Override
	public JSONObject handle_json_content(ResponseEntity responseEntity) {
		JSONObject result = responseEntity.getContentJson();
		JSONObject jsonContent=new JSONObject();
		
		// The freshly built JSONObject is replaced at once, so the method returns getJson's value
		// for "content", which the null branch below shows can be null.
		jsonContent=JsonUtils.getJson(result, "content");

		try {
			if (JsonUtils.getJson(result, "content")!=null) {
				LogUtils.getInstance().response(responseEntity.getContext(),
						"\u5b8c\u6574\u54cd\u5e94\u7ed3\u679c\uff1a"+JsonUtils.getJson(result, "content").toString(4));
			} else {
				LogUtils.getInstance().response(responseEntity.getContext(),
						"\u5b8c\u6574\u54cd\u5e94\u7ed3\u679c\uff1acontent\u4e3anull");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return jsonContent;
	}
	
}
