/*
 * Builds a loop unit inside a chain. The constructor creates the loop compose with its own child
 * chain. A loop call sets how the collection is obtained and which keys receive the element, index
 * and size. loopEnd attaches the unit to the parent chain and returns that parent so building can
 * continue there. Until loopEnd is called, the unit is not part of the parent chain.
 */
package belnedor.plane.program.connect;

import belnedor.plane.program.describe.ComposeComment;
import belnedor.plane.program.exception.CannotLoopException;
import belnedor.plane.program.function.LoopParamFunction;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 循环组装单元构建
 */
public class LoopMixCodeBlockConnect extends MixCodeBlockConnect {
    /**
     * 混合组装连接(映射后父级连接)
     *
     * @param context 节点的上下文
     * @param source  节点映射的父级
     */
    public LoopMixCodeBlockConnect(CodeBlockContext context, ChainCodeBlockConnect source) {
        super(context, source);
        this.aloneCodeBlockCompose = new LoopCodeBlockCompose(new ChainCodeBlockConnect(context, this));
    }

    /**
     * 循环业务
     *
     * @param getKey          需要循环的列表属性名
     * @param loopElementKey  每次循环推送属性名
     * @param loopIndexKey    循环索引属性名
     * @param loopSizeKey     循环总数属性名
     * @return 循环组装单元描述
     */
    protected <T> ComposeComment<LoopCodeBlockCompose, ChainCodeBlockConnect> loop(String getKey, String loopElementKey, String loopIndexKey, String loopSizeKey) {
        // The collection is resolved from Param each time the loop runs, not when loop is called.
        return this.loop(param -> {
            Object getObject = param.get(getKey);
            if (getObject.getClass().isArray()) {
                //基本类型数组逐个装箱后循环
                if (!(getObject instanceof Object[])) {
                    // A primitive array cannot be cast to Object[], so its values are copied into
                    // a new list of boxed values; an int[] {1, 2} becomes [1, 2] as Integers.
                    List<Object> boxed = new ArrayList<>();
                    for (int i = 0; i < Array.getLength(getObject); i++) {
                        boxed.add(Array.get(getObject, i));
                    }
                    return (Collection<T>) boxed;
                }
                // Object arrays become a fixed-size list view.
                T[] array = (T[]) getObject;
                // An Object array is wrapped without copying, so iteration follows the array's
                // current contents.
                return Arrays.asList(array);
            } else if (getObject instanceof Collection) {
                return (Collection<T>) getObject;
            } else {
                // Any other value, such as a Map, cannot be iterated and fails the run.
                throw new CannotLoopException();
            }
        }, loopElementKey, loopIndexKey, loopSizeKey);
    }

    /**
     * 循环业务
     *
     * @param function        获取循环列表的业务逻辑
     * @param loopElementKey  每次循环推送属性名
     * @param loopIndexKey    循环索引属性名
     * @param loopSizeKey     循环总数属性名
     * @return 循环组装单元描述
     */
    protected ComposeComment<LoopCodeBlockCompose, ChainCodeBlockConnect> loop(LoopParamFunction function, String loopElementKey, String loopIndexKey, String loopSizeKey) {
        ((LoopCodeBlockCompose) this.aloneCodeBlockCompose).setLoopElementKey(loopElementKey);
        ((LoopCodeBlockCompose) this.aloneCodeBlockCompose).setLoopIndexKey(loopIndexKey);
        ((LoopCodeBlockCompose) this.aloneCodeBlockCompose).setLoopSizeKey(loopSizeKey);
        ((LoopCodeBlockCompose) this.aloneCodeBlockCompose).setLoopParamFlow(function);
        // The returned description pairs the loop compose with its child chain, where the loop
        // body is built.
        return new ComposeComment(((LoopCodeBlockCompose) this.aloneCodeBlockCompose), ((LoopCodeBlockCompose) this.aloneCodeBlockCompose).getChild());
    }

    /**
     * 构建循环组装单元
     *
     * @return 返回组装单元父级
     */
    protected ChainCodeBlockConnect loopEnd() {
        ((ChainCodeBlockConnect) this.getSource()).addChainBlocks(Collections.singletonList(this.aloneCodeBlockCompose));
        // Returns the parent so fluent building continues after the loop.
        return ((ChainCodeBlockConnect) this.getSource());
    }
}
