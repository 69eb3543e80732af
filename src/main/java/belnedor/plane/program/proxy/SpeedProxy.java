/*
 * Times each code block: before records the start time in a fresh object, and after subtracts it
 * from the current time and writes the milliseconds and the comment.
 */
package belnedor.plane.program.proxy;

import com.alibaba.fastjson.JSONObject;

import belnedor.plane.program.compose.ComposeContent;
import belnedor.plane.program.compose.ComposeContext;
import belnedor.plane.program.manager.JsonKeyManager;

import java.math.BigDecimal;
import java.util.Set;

public class SpeedProxy extends CodeBlockProxy {

	public SpeedProxy(String proxyName) {
		super(proxyName, 1);
	}

	@Override
	public JSONObject before(ComposeContext composeContext, ComposeContent composeContent, Set<String> params, JSONObject json) throws Exception {
		// The passed json is left untouched; only the returned object reaches after.
		JSONObject obj=new JSONObject();
		obj.put("startTime",System.currentTimeMillis());
		return obj;
	}


	@Override
	public void after(JSONObject before, ComposeContext composeContext, ComposeContent composeContent, Set<String> params, JSONObject json) throws Exception {
		long startTime = (Long)before.get("startTime");
		json.put(JsonKeyManager.getJsonKey().commentKey, composeContext.getComment());
		// E.g. a start of 1000 and a current time of 1250 write 250; intValue keeps only the low
		// 32 bits of larger differences.
		json.put(JsonKeyManager.getJsonKey().flowRunSpeedKey, BigDecimal.valueOf(System.currentTimeMillis()).subtract(BigDecimal.valueOf(startTime)).intValue());
	}


}
