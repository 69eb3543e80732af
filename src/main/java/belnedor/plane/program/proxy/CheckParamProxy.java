/*
 * Checks that the parameter keys a code block adds or removes match the keys declared on its
 * ComposeContext. before stashes the incoming key set in json. after reads that set back from what
 * before returned, writes both key sets as strings along with the comment, and throws on a
 * mismatch.
 */
package belnedor.plane.program.proxy;

import com.alibaba.fastjson.JSONObject;

import belnedor.plane.program.compose.ComposeContent;
import belnedor.plane.program.compose.ComposeContext;
import belnedor.plane.program.exception.CheckAddParamException;
import belnedor.plane.program.exception.CheckAddParamLengthException;
import belnedor.plane.program.exception.CheckLoseParamException;
import belnedor.plane.program.exception.CheckLoseParamLengthException;
import belnedor.plane.program.exception.FlowException;
import belnedor.plane.program.manager.JsonKeyManager;
import belnedor.plane.program.util.SetUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 参数校验代理
 */
public class CheckParamProxy extends CodeBlockProxy {

	public CheckParamProxy(String proxyName) {
		// Index 0 makes this proxy sort ahead of SpeedProxy, which uses index 1.
		super(proxyName, 0);
	}

	@Override
	public JSONObject before(ComposeContext composeContext, ComposeContent composeContent, Set<String> keys, JSONObject json) throws Exception {
		json.put(JsonKeyManager.getJsonKey().beforeRunParamsKey, keys);
		return json;
	}


	/**
	 * The value is read back by a cast, so it must be the Set that before stored; the key is then
	 * overwritten with its string form. Copies are passed because compare removes elements from
	 * its arguments.
	 */
	@Override
	public void after(JSONObject before, ComposeContext composeContext, ComposeContent composeContent, Set<String> keys, JSONObject json) throws Exception {
		//执行前的参数
		Set<String> beforeKeys= (Set<String>) before.get(JsonKeyManager.getJsonKey().beforeRunParamsKey);
		//结构执行前
		json.put(JsonKeyManager.getJsonKey().beforeRunParamsKey, beforeKeys.toString());
		//运行后
		json.put(JsonKeyManager.getJsonKey().afterParamsKey,keys.toString());
		//构建的代码从结构体上看，如果出现了新增或丢失失败的参数，那么会在这里抛出参数变化的异常
		compare(new HashSet<>(beforeKeys),new HashSet<>(keys),composeContext.getLoses(),composeContext.getAdds());
		//注释
		json.put(JsonKeyManager.getJsonKey().commentKey, composeContext.getComment());
	}

	private void compare(Set<String> beforeKeys,Set<String> afterKeys, String[] lose, String[] add) throws FlowException {

		// Keys present both before and after are dropped from all four sets, leaving beforeKeys as
		// the removed keys and afterKeys as the new ones; e.g. before {a,b} and after {b,c} give
		// removed {a} and new {c}.
		List<String> same = afterKeys.stream().filter(beforeKeys::contains).collect(Collectors.toList());
		afterKeys.removeAll(same);
		beforeKeys.removeAll(same);
		// A null declaration counts as declaring no keys.
		Set<String> loses = lose == null ? new HashSet<>() : new HashSet<>(Arrays.asList(lose));
		Set<String> adds = add == null ? new HashSet<>() : new HashSet<>(Arrays.asList(add));
		loses.removeAll(same);
		adds.removeAll(same);

		//校验丢失的参数
		switch(SetUtils.compare(beforeKeys,loses)){
			// Codes -1 and 2 from SetUtils.compare raise the size exception, 0 raises the content
			// exception, and any other code passes; the added-key check below uses the same
			// mapping.
			case -1:
			case 2:
				throw new CheckLoseParamLengthException(beforeKeys.size(), loses.size());
			case 0:
				throw new CheckLoseParamException(beforeKeys, loses);
			default:
				break;
		}

		//校验新增的参数
		switch(SetUtils.compare(afterKeys,adds)){
			case -1:
			case 2:
				throw new CheckAddParamLengthException(afterKeys.size(), adds.size());
			case 0:
				throw new CheckAddParamException(afterKeys, adds);
			default:
				break;
		}

	}
}
