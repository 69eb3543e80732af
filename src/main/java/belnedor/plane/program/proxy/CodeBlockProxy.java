/*
 * Base type for proxies that wrap each code block: before runs first, its returned JSONObject is
 * handed to after, and proxies are ordered by index.
 */
package belnedor.plane.program.proxy;

import com.alibaba.fastjson.JSONObject;

import belnedor.plane.program.compose.ComposeContent;
import belnedor.plane.program.compose.ComposeContext;

import java.util.Set;

public abstract class CodeBlockProxy implements Comparable<CodeBlockProxy>{
	private String name;
	/**
	 * 排序顺序
	 */
	private Integer index=0;
	public CodeBlockProxy(String proxyName,Integer index) {
		this.index=index;
		this.name=proxyName;
	}

	/**
	 * 执行方法前序逻辑
	 * @param composeContext 当前结构信息
	 * @param composeContent 当前内容信息
	 * @param params 当前参数属性
	 * @param json 返回保存到json中数据
	 * @return 传给after的数据
	 */
	public abstract JSONObject before(ComposeContext composeContext, ComposeContent composeContent, Set<String> params, JSONObject json) throws Exception;
	/**
	 * Receives the object that before returned as its first argument.
	 */
	public abstract void after(JSONObject beforeParams, ComposeContext composeContext, ComposeContent composeContent, Set<String> afterParams, JSONObject json) throws Exception;
	/**
	 * Lower index sorts first; a null index makes this throw NullPointerException.
	 */
	@Override
	public int compareTo(CodeBlockProxy o) {
		return this.index.compareTo(o.index);
	}

	public String getName() {
		return name;
	}

}
