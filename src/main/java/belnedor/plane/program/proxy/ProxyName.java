/*
 * Names accepted by PlaneProgramManager.useProxy to switch on proxies.
 */
package belnedor.plane.program.proxy;

public class ProxyName {
	/**
	 * 参数校验
	 */
	public static final String CHECK_PARAM_PROXY="checkParam";
	/**
	 * 时间记录
	 */
	public static final String SPEED_PROXY="speed";
}
