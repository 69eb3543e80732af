package belnedor.plane.program.connect;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 参数存储
 */
public final class Param implements Serializable, Cloneable {
    private static final long serialVersionUID = 362498820763181265L;
    private String flowId;
    /**
     * This static map is shared by every Param, keyed by flowId. It is concurrent, so flows on
     * different threads can be created and destroyed together; each flow's own map is not
     * synchronized.
     */
    private static final Map<String, Map<String, Object>> variables = new ConcurrentHashMap<>();

    /**
     * 创建Flows 参数存储器
     *
     * @param flowId 当前的默认业务流程id
     */
    protected Param(String flowId) {
        this.flowId = flowId;
        // A second Param with the same flowId replaces the map, which also resets the variables
        // seen by the first Param.
        variables.put(flowId, new HashMap<>());
    }

    /**
     * flows 参数存储器 拿值否则为null
     *
     * @param key // 参数名
     * @return // 参数值
     */
    public Object get(String key) {
        // After destroy the lookup by flowId returns null, so this and every other accessor throws
        // NullPointerException.
        return variables.get(flowId).get(key);
    }

    /**
     * flows 参数存储器 获取转换类型后的对象
     *
     * @param key // 参数名
     * @param tClass // 目标类型
     * @return // 转换类型后的参数值
     */
    public <T> T get(String key, Class<T> tClass) {
        // Returns null for a missing key. A value of another type throws ClassCastException.
        return tClass.cast(variables.get(flowId).get(key));
    }

    /**
     * flows 参数存储器 放值
     *
     * @param key // 参数名
     * @param obj // 参数值
     * @return // 返回当前参数存储器
     */
    public Param put(String key, Object obj) {
        variables.get(flowId).put(key, obj);
        return this;
    }

    /**
     * 获取所有参数的 Map 对象 (注意: 不要任意修改参数值)
     *
     * @return // Map 对象
     */
    public Map<String, Object> variables() {
        // This is the live map, not a copy; writes through it change the flow's variables.
        return variables.get(flowId);
    }

    /**
     * 获取所有参数的 Entry 对象 (注意: 不要任意修改参数)
     *
     * @return // Entry 对象
     */
    public Set<Map.Entry<String, Object>> entrySet() {
        return variables.get(flowId).entrySet();
    }

    /**
     * 获取所有参数的 key (注意: 不要任意修改参数)
     *
     * @return // key set
     */
    public Set<String> keySet() {
        return variables.get(flowId).keySet();
    }

    /**
     * 删除指定参数 key
     *
     * @param keys keys
     * @return // 参数存储器
     */
    public Param remove(String... keys) {
        // Unknown keys are ignored, and an empty key list does nothing.
        for (String key : keys)
            variables.get(flowId).remove(key);
        return this;
    }

    /**
     * 计算参数大小
     *
     * @return // 参数大小
     */
    public int size() {
        return variables.get(flowId).size();
    }

    /**
     * 判断参数是否为空
     *
     * @return // 判断参数是否为空
     */
    public boolean isEmpty() {
        return variables.get(flowId).isEmpty();
    }

    /**
     * 是否包含某个参数的 key
     *
     * @param key // 参数 key
     * @return // 是否包含某个参数的 key
     */
    public boolean containsKey(Object key) {
        return variables.get(flowId).containsKey(key);
    }

    /**
     * 是否包含某个参数值
     *
     * @param value // 参数 value
     * @return // 是否包含某个参数值
     */
    public boolean containsValue(Object value) {
        return variables.get(flowId).containsValue(value);
    }

    /**
     * 添加参数 map
     *
     * @param m // 参数 map
     * @return // 参数存储器
     */
    public Param putAll(Map<String, Object> m) {
        variables.get(flowId).putAll(m);
        return this;
    }

    /**
     * 删除所有参数
     *
     * @return // 参数存储器
     */
    public Param clear() {
        variables.get(flowId).clear();
        return this;
    }

    /**
     * 获取所有参数值 (注意: 不要任意修改参数)
     *
     * @return // 参数值列表
     */
    public Collection<Object> values() {
        return variables.get(flowId).values();
    }

    /**
     * 查看所有参数 map
     *
     * @return // 所有参数
     */
    public Map<String, Object> getVariables() {
        return variables.get(flowId);
    }

    /**
     * 销毁参数存储器
     */
    protected void destroy() {
        // Without this call the static map keeps the run's values for as long as the class is
        // loaded.
        variables.remove(flowId);
    }
}
