/*
 * Holds one loop's settings together: the function that yields the collection, and the key names
 * for the element, index and size. Every field is set once in the constructor and afterwards only
 * read through the getters.
 */
package belnedor.plane.program.connect;

import belnedor.plane.program.function.LoopParamFunction;

/**
 * 循环参数存储
 */
public class LoopParam {
    //循环参数业务逻辑
    private LoopParamFunction function;
    //每次循环要设置的元素属性名
    private String loopElementKey;
    //每次循环要设置的循环位置属性名
    private String loopIndexKey;
    //循环长度属性名
    private String loopSizeKey;

    /**
     * 循环参数存储
     *
     * @param function       循环参数业务逻辑
     * @param loopElementKey 每次循环推送的元素属性名
     * @param loopIndexKey   循环位置属性名
     * @param loopSizeKey    循环长度属性名
     */
    public LoopParam(LoopParamFunction function, String loopElementKey, String loopIndexKey, String loopSizeKey) {
        // Values are stored as given; null key names are not checked here.
        this.function = function;
        this.loopElementKey = loopElementKey;
        this.loopIndexKey = loopIndexKey;
        this.loopSizeKey = loopSizeKey;
    }

    public LoopParamFunction getFunction() {
        return function;
    }

    public String getLoopElementKey() {
        return loopElementKey;
    }

    public String getLoopIndexKey() {
        return loopIndexKey;
    }

    public String getLoopSizeKey() {
        return loopSizeKey;
    }
}
